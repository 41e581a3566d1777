/*
 * When invoked, calls destroy on the adapter held in the owning cache entry's load info.
 */
package com.weldedor.android.xmediator.core.internal

internal class DestroyAdCoroutine(private val owner: PrioritizedCacheEntry) {

    fun invokeSuspend() {
        owner.cacheLoadInfo.adapter.destroy()
    }
}
