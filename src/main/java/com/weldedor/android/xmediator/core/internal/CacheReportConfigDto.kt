/*
 * Holds cache-report settings that Gson maps from short keys. phases comes through the
 * constructor, while the three optional fields stay null when their keys are absent.
 * toReportConfig copies all four values as they are, nulls included, and equality covers the same
 * four fields.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal class CacheReportConfigDto(

    @SerializedName("ph")
    private var phases: List<String>
) {

    /**
     * A missing "ms" key leaves this null, and the null reaches CacheReportConfig unchanged.
     */
    @SerializedName("ms")
    private var maxSize: Int? = null

    @SerializedName("mps")
    private var maxPartnerSize: Int? = null

    /**
     * A null partner filter and an empty list are different values here, both in equals and in the
     * converted config.
     */
    @SerializedName("pa")
    private var partnerFilter: List<String>? = null


    fun toReportConfig(): CacheReportConfig {
        return CacheReportConfig(
            phases = phases,
            maxSize = maxSize,
            maxPartnerSize = maxPartnerSize,
            partnerFilter = partnerFilter
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CacheReportConfigDto) return false
        if (phases != other.phases) return false
        if (maxSize != other.maxSize) return false
        if (maxPartnerSize != other.maxPartnerSize) return false
        if (partnerFilter != other.partnerFilter) return false
        return true
    }

    override fun hashCode(): Int {
        var result = phases.hashCode()
        // Null fields hash as 0, so DTOs that differ only in which optional fields are absent can
        // still produce the same hash.
        result = 31 * result + (maxSize?.hashCode() ?: 0)
        result = 31 * result + (maxPartnerSize?.hashCode() ?: 0)
        result = 31 * result + (partnerFilter?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return ("CacheReportConfigDTO(" +
               "phases=$phases, maxSize=$maxSize, maxPartnerSize=$maxPartnerSize, partnerFilter=$partnerFilter)")
    }
}
