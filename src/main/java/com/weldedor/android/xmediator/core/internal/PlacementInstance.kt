/*
 * Identifies one ad instance within a placement. Its toString flattens priority and ecpm from
 * instanceValue into one bracketed line.
 */
package com.weldedor.android.xmediator.core.internal

internal data class PlacementInstance(
    val name: String,
    val instanceId: String,
    val instanceValue: InstanceValue,
    val placementId: String
) {
    override fun toString(): String {
        return "[placementId: $placementId name: $name instanceId: $instanceId priority: ${instanceValue.priority} ecpm: ${instanceValue.ecpm}]"
    }
}
