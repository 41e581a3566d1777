/*
 * Suspend callable that destroys the adapter in its owner's cacheLoadInfo; it ignores the scope it
 * is given.
 */
package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.CoroutineScope

internal class DestroyAdLambda(private val owner: PrioritizedCacheEntry) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.cacheLoadInfo.adapter.destroy()
    }
}
