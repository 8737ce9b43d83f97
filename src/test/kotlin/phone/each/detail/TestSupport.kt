package phone.each.detail

import android.os.Looper
import backend.BackendServer
import org.robolectric.Shadows.shadowOf
import phone.each.detail.entity.ApiConfig

/** Starts the backend stand-in on a free port and points the app at it. */
fun startBackend(): BackendServer = BackendServer.start(0).also { ApiConfig.baseUrl = it.baseUrl() }

/** Points the app at a port where nothing answers. */
fun backendDown() {
    ApiConfig.baseUrl = "http://127.0.0.1:9/m/"
}

/** Runs the main looper until the condition holds (work on other threads included). */
fun awaitMain(timeoutMs: Long = 10000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        Thread.sleep(20)
    }
}
