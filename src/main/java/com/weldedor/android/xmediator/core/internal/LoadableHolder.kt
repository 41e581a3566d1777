package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable

class LoadableHolder(
    private val cacheService: AdCacheEntry,
    internalLoadResult: InternalLoadResult,
) : LoadableAdapter {
    private var loadResult: InternalLoadResult = internalLoadResult
    /**
     * Starts with an EmbeddableBannerAdapter until a cached ad is taken.
     */
    private var loadable: Loadable = EmbeddableBannerAdapter()

    override fun currentAdapter(): Loadable = loadable

    // Takes the cached adapter and its load result, if the cache holds one.
    override fun refreshAdapter(): Loadable {
        // With an empty cache, the current adapter and load result stay as they were.
        val cached = cacheService.getCachedAd()
        if (cached != null) {
            val entry = cached.entry
            loadable = entry.adapter
            loadResult = entry.loadResult
        }
        return loadable
    }

    /**
     * Does nothing, so only refreshAdapter changes the held adapter and result.
     */
    override fun onAdapterLoaded(adapter: Loadable, loadResult: InternalLoadResult) {
    }

    override fun currentLoadResult(): InternalLoadResult = loadResult
}
