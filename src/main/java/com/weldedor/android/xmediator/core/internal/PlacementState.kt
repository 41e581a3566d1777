/*
 * Mutable per-placement record with an enabled flag and an optional buffer listener.
 */
package com.weldedor.android.xmediator.core.internal

internal class PlacementState(
    val placement: Placement2,
    var isEnabled: Boolean,
    var listener: BufferAction.GetAdBuffer? = null,
)
