/*
 * Splits a comma-separated string, parses each piece into a mapping, and saves all of them
 * together.
 */
package com.weldedor.android.xmediator.core.internal

internal suspend fun InstanceMappingService.saveInstanceMappings(serializedMappings: String) {
    val mappings = serializedMappings.split(",").map { InstanceMappingService.parseMapping(it) }
    storage.save(mappings)
}
