package com.weldedor.android.xmediator.core.internal

import java.util.concurrent.ConcurrentHashMap

/** The name the client bidders store the same local params under. */
internal typealias AdStateCache = LocalParamsStore

/**
 * Params a client bid keeps on the device, by the local_params_id its server params carry, until
 * the instance that won with them loads.
 */
internal object LocalParamsStore {
    val localParamsById = ConcurrentHashMap<String, Map<String, Any>>()

    fun getPendingParams(): MutableMap<String, Map<String, Any>> = localParamsById
}
