/*
 * Holds an adapter and its load result, starting with an EmbeddableBannerAdapter and the given
 * result until refreshAdapter takes an entry from the cache. Both adapter getters return the same
 * field.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable

internal class LoadableHolder(
    private val cacheService: AdCacheEntry,
    internalLoadResult: InternalLoadResult,
) : LoadableAdapter {
    private var loadResult: InternalLoadResult = internalLoadResult
    private var loadable: Loadable = EmbeddableBannerAdapter()

    override fun getLoadable(): Loadable = loadable

    override fun getCurrentLoadable(): Loadable = loadable

    // Takes the cached adapter and its load result, if the cache holds one.
    fun refreshAdapter(): Loadable {
        val cached = cacheService.pop()
        if (cached != null) {
            val entry = cached.cacheLoadInfo
            // Adapter and result are replaced together, so getLoadResult stays paired with the
            // returned adapter; an empty cache keeps both as they were.
            loadable = entry.adapter
            loadResult = entry.internalLoadResult
        }
        return loadable
    }

    override fun setLoadable(adapter: Loadable, loadResult: InternalLoadResult) {
    }

    override fun getLoadResult(): InternalLoadResult = loadResult
}
