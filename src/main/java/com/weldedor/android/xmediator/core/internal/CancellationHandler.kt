/*
 * Completion handler that, only when completion was caused by cancellation, runs the given action
 * in a new coroutine on the holder's scope.
 */
package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

internal class CancellationHandler(
    private val coroutineHolder: CoroutineHolder,
    private val action: () -> Unit,
) : (Throwable?) -> Unit {

    override fun invoke(throwable: Throwable?) {
        // Normal completion (null) and non-cancellation failures skip the action.
        if (throwable is CancellationException) {
            coroutineHolder.coroutineScope.launch {
                action.invoke()
            }
        }
    }
}
