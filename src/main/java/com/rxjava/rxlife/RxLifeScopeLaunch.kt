/*
 * Runs a launched coroutine's body with optional start, error and finally hooks. onStart and block
 * run inside a nested coroutineScope, so a failure in any child cancels the others and is rethrown
 * here as one exception.
 */
package com.rxjava.rxlife

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive

/**
 * =============================================================================================================
 *  launch 的协程体 —— 在 coroutineScope 中先执行 onStart，再执行 block
 * =============================================================================================================
 */
private suspend fun CoroutineScope.launchBody(
    onStart: (() -> Unit)?,
    block: suspend CoroutineScope.() -> Unit,
    onFinally: (() -> Unit)?,
    onError: ((Throwable) -> Unit)?
) {
    try {
        coroutineScope {
            onStart?.invoke()
            block()
        }

    } catch (cause: Throwable) {
        // onError runs only while the receiver scope is still active; after the scope is
        // cancelled, for example by close, the exception is just printed.
        if (onError != null && isActive) {

            try {
                onError.invoke(cause)
            } catch (handlerError: Throwable) {

                handlerError.printStackTrace()
            }
        } else {

            cause.printStackTrace()
        }
    } finally {
        // Runs after success, failure and cancellation alike, and after any error handling.
        onFinally?.invoke()
    }
}
