package com.weldedor.android.xmediator.core.internal

/**
 * One instance of a waterfall as the resolver queues and loads it. origin is null for an instance
 * straight from the server's response and tells where a kept (cached) instance came from.
 */
internal data class CachedInstance(
    val adapterConfiguration: AdLoadRequest,
    val origin: InstanceWaterfallOrigin?,
) {
    fun information() = with(adapterConfiguration) {
        // Argument order must match InternalInstanceInformation's constructor. origin is the only
        // value not taken from the request.
        InternalInstanceInformation(id, name, classname, mediationKey, reportSubNetwork, ecpm, notifyParams, origin, priority)
    }

    /**
     * The ranking is computed at this conversion.
     */
    fun toCacheableConfiguration() =
        CacheableConfiguration(this, toInstanceRanking())
}

/** A waterfall's instances as the resolver queues them, in the server's order. */
internal fun toCachedInstances(instances: List<AdLoadRequest>) = instances.map { CachedInstance(it, null) }
