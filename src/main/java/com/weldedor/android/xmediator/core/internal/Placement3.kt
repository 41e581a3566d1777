/*
 * Placement settings: an id plus single-load and fill-on-create flags.
 */
package com.weldedor.android.xmediator.core.internal

internal class Placement3(
    val placementId: String,
    /**
     * Single-Load placement.
     */
    val singleLoad: Boolean,
    val fillOnCreate: Boolean,
) {
    /**
     * Equality and hashCode use only placementId, so two objects with the same id but different
     * flags are equal and collide in sets and maps.
     */
    override fun equals(other: Any?): Boolean {
        return placementId == (other as? Placement3)?.placementId
    }

    override fun hashCode(): Int {
        return placementId.hashCode()
    }

    override fun toString(): String {
        return "Placement(id=$placementId, sl=$singleLoad, foc=$fillOnCreate)"
    }
}
