/*
 * Maps a placement from JSON: the id comes from "id", and the two optional flags come from the
 * short keys "sl" and "foc". An absent flag stays null, and null is kept distinct from false. The
 * getters return the stored values as they are.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal class PlacementDto(
    @SerializedName("id") private val id: String,
    @SerializedName("sl") private val singleLoad: Boolean?,
    @SerializedName("foc") private val fillOnClose: Boolean?,
) {
    fun getFillOnClose(): Boolean? {
        return fillOnClose
    }

    fun getId(): String {
        return id
    }

    fun getSingleLoad(): Boolean? {
        return singleLoad
    }

    /**
     * Two placements are equal only when all three fields match. A null flag is not equal to
     * false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlacementDto) return false

        if (id != other.id) return false
        if (singleLoad != other.singleLoad) return false
        if (fillOnClose != other.fillOnClose) return false

        return true
    }

    /**
     * Null flags add 0, which keeps hashing in step with equals. For example, id "a" with both
     * flags null hashes to ("a".hashCode() * 31 + 0) * 31 + 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (singleLoad?.hashCode() ?: 0)
        result = 31 * result + (fillOnClose?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PlacementDto(id=$id, singleLoad=$singleLoad, fillOnClose=$fillOnClose)"
    }
}
