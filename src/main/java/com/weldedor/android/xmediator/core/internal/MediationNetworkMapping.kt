/*
 * Pairs a mediation name with a string-to-string map of its networks.
 */
package com.weldedor.android.xmediator.core.internal

internal data class MediationNetworkMapping(
    val name: String,
    val networks: Map<String, String>,
)
