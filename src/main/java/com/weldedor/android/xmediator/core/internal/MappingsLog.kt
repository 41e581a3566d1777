/*
 * Lazy log text listing the mediation network name mappings it was given.
 */
package com.weldedor.android.xmediator.core.internal

internal class MappingsLog(val mappings: Map<String, MediationNetworkMapping>) : () -> String {

    override fun invoke(): String = "Mediation network name mappings: $mappings"
}
