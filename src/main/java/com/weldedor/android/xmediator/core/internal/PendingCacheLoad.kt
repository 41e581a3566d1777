package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable

/**
 * A fullscreen cache hit. The load closes at once: it takes the cache's best ad, so no later
 * request gets the same one, and hands the taken entry to onClosed.
 */
internal class PendingCacheLoad(
    cacheService: AdCacheEntry,
    internalLoadResult: InternalLoadResult,
    onClosed: (PrioritizedCacheEntry) -> Unit,
) : LoadableAdapter {
    private var loadResult: InternalLoadResult = internalLoadResult
    /**
     * Stays an EmbeddableBannerAdapter, with the given load result, if the cache is empty by then.
     */
    private var loadable: Loadable = EmbeddableBannerAdapter()

    init {
        // pop removes the entry, so onClosed runs only when an ad was actually taken and never
        // runs on an empty cache.
        cacheService.pop()?.let { taken ->
            loadable = taken.cacheLoadInfo.adapter
            loadResult = taken.cacheLoadInfo.internalLoadResult
            onClosed(taken)
        }
    }

    override fun getLoadable(): Loadable = loadable

    /**
     * This is the same adapter as getLoadable. Unlike MutableLoadableEntry, taking it here
     * notifies nothing, since the load already closed.
     */
    override fun getCurrentLoadable(): Loadable = loadable

    /**
     * Does nothing, so the taken adapter and result stay held.
     */
    override fun setLoadable(adapter: Loadable, loadResult: InternalLoadResult) {
    }

    override fun getLoadResult(): InternalLoadResult = loadResult
}
