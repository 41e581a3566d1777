/*
 * Wraps a list of network initialization results as one value.
 */
package com.drabenex.xmediator.core.api.entities

data class MediationResult(
    val networks: List<NetworkInitResult>
)
