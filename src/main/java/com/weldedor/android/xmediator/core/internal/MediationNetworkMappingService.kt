/*
 * Moves mediation network mappings between the data store and an in-memory repository.
 * restoreMappings reads the stored mappings, copies them into memory and logs them. put writes new
 * mappings to the data store only, and evict clears the store.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal class MediationNetworkMappingService(
    private val dataStoreRepository: DataStoreRepository
) {

    /**
     * MemoryRepository is an object, so every instance of this service writes to the same
     * in-memory copy.
     */
    private val memoryRepository: MemoryRepository = MemoryRepository

    suspend fun restoreMappings() {
        with(dataStoreRepository) { getMappings() }
            .also { mappings -> memoryRepository.saveMappings(mappings) }
            .also {
                XMediatorLogger.debug(Category.mediation) {
                    "MediationNetworkMappingService#restoreMappings: $it"
                }
            }
    }

    /** Drops the stored mappings. */
    suspend fun evict() {
        dataStoreRepository.clearMappings()
    }

    /** Stores the mappings, replacing those stored before. */
    suspend fun put(mappings: Map<String, MediationNetworkMapping>) {
        dataStoreRepository.saveMappings(mappings)
        XMediatorLogger.debug(Category.mediation, UpdateMappingsLog(mappings))
    }
}
