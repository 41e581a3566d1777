package com.weldedor.android.xmediator.core.internal

/**
 * The cache report as waterfall requests send it ("cache"): the size of the ad repository's cache
 * and of the instance cache, with the instances each holds.
 */
internal class CachesState2(
    private val adCacheState: CacheStateDTO?,
    private val instanceCacheState: CacheStateDTO?,
) {
    companion object {
        /**
         * Null input gives null. Either cache state may be absent, which leaves its field null.
         */
        fun fromDto(cachesState: CachesState?): CachesState2? = cachesState?.let {
            CachesState2(it.adCacheState?.toDto(), it.instanceCacheState?.toDto())
        }

        private fun CacheState.toDto() = CacheStateDTO(size, instances)
    }
}
