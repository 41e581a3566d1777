package com.weldedor.android.xmediator.core.internal

/**
 * Params a client bid keeps on the device ([AdStateCache]), by the local_params_id its server
 * params carry, until the instance that won with them loads.
 */
internal object LocalParamsStore {
    /**
     * This is the AdStateCache map as a MutableMap, so callers add or remove pending params
     * through it.
     */
    fun getPendingParams(): MutableMap<String, Map<String, Any>> = AdStateCache.cache
}
