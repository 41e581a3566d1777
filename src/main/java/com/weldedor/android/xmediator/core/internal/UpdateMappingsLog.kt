/*
 * Builds a log line listing the updated network mappings only when invoked.
 */
package com.weldedor.android.xmediator.core.internal

internal class UpdateMappingsLog(val mappings: Map<String, MediationNetworkMapping>) : () -> String {

    override fun invoke(): String =
        "MediationNetworkMappingService#updateMappings: $mappings"
}
