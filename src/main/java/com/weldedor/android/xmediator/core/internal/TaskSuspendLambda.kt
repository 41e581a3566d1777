/*
 * Suspend body that runs the given AdLoader's load and ignores the coroutine scope.
 */
package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.CoroutineScope

internal class TaskSuspendLambda(private val task: AdLoader) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        task.load()
    }

}
