package com.drabenex.xmediator.core.api.entities

/**
 * Value object representing the result of a mediation load.
 */
data class LoadResult(
    val waterfallId: String,
    val instances: List<InstanceResult>,
    val lifecycleId: String,
    val extras: Map<String, Any>,
) {
    /**
     * Computed once at construction from instances, so it matches successResultOrNull() only while
     * that list is never changed.
     */
    val isSuccessful: Boolean = successResultOrNull() != null

    fun successResultOrNull(): InstanceResult.Success? {
        return instances.filterIsInstance<InstanceResult.Success>().firstOrNull()
    }
}
