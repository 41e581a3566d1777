/*
 * Maps a cache load result to an InitRequest built from its cached ad info: the instance id, the
 * name, then the instance value's ecpm and priority.
 */
package com.weldedor.android.xmediator.core.internal

internal object WaterfallResultMapper :
    (PrioritizedCacheEntry.CacheLoadResult) -> InitRequest {
    override fun invoke(param: PrioritizedCacheEntry.CacheLoadResult): InitRequest =
        param.cacheAdInfo.let { cacheAdInfo ->
            InitRequest(
                cacheAdInfo.instanceId,
                cacheAdInfo.name,
                cacheAdInfo.instanceValue.ecpm,
                cacheAdInfo.instanceValue.priority
            )
        }
}
