/*
 * Wraps a coroutine scope that runs on the main dispatcher's immediate variant under a supervisor
 * job, so one failing child leaves its siblings running. close cancels every coroutine in it, and
 * the lifecycle constructor calls close once the chosen event arrives.
 */
package com.rxjava.rxlife

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.io.Closeable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

class RxLifeScope : Closeable {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    constructor()

    override fun close() {
        scope.cancel()
    }


    constructor(lifecycle: Lifecycle, lifeEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY) : this() {
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (lifeEvent == event) {
                    close()
                    // Removing the observer after closing leaves the lifecycle holding no
                    // reference to this scope.
                    lifecycle.removeObserver(this)
                }
            }
        })
    }
}
