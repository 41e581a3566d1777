package com.weldedor.android.xmediator.core.internal

/**
 * The network name mappings in memory, keyed by mediation key name; read while loading ads.
 */
internal object MemoryRepository {
    /**
     * Volatile, so loading threads see a map swapped in by saveMappings.
     */
    @Volatile
    var mappings: Map<String, MediationNetworkMapping> = emptyMap()

    fun saveMappings(mappings: Map<String, MediationNetworkMapping>) {
        this.mappings = mappings
    }
}
