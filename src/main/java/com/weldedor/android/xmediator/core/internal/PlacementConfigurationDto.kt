/*
 * A Gson-bound placement configuration read from the JSON fields id, ad_type, lazy_load,
 * buffer_size and priority, and converted into the domain PlacementConfiguration. Equality,
 * hashing and the string form are written by hand over the same five fields, so two DTOs with
 * identical values compare equal and hash alike.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.google.gson.annotations.SerializedName

internal class PlacementConfigurationDto(
    @SerializedName("id")
    private val placementId: String = "",
    @SerializedName("ad_type")
    private val adType: String = "",
    @SerializedName("lazy_load")
    private val lazyLoad: Boolean = false,
    @SerializedName("buffer_size")
    private val bufferSize: Int = 0,
    @SerializedName("priority")
    private val priority: Int = 0,
) {
    /**
     * Only the banner, interstitial and rewarded wire values are accepted; any other ad_type
     * string makes error() throw IllegalStateException during conversion.
     */
    fun toPlacementConfig(): PlacementConfiguration = PlacementConfiguration(
        placement = Placement2(
            adType = when (adType) {
                AdType.BANNER.value -> AdType.BANNER
                AdType.INTERSTITIAL.value -> AdType.INTERSTITIAL
                AdType.REWARDED.value -> AdType.REWARDED
                else -> error("Unknown AdType: $adType")
            },
            placementId = placementId,
        ),
        isLazyLoad = lazyLoad,
        bufferSize = bufferSize,
        priority = priority,
    )

    /**
     * Combines the hashes in field order with multiplier 31. If placementId hashes to h, the next
     * step gives 31*h plus adType's hash, and so on for the remaining three fields.
     */
    override fun hashCode(): Int {
        var result = placementId.hashCode()
        result = 31 * result + adType.hashCode()
        result = 31 * result + lazyLoad.hashCode()
        result = 31 * result + bufferSize.hashCode()
        result = 31 * result + priority.hashCode()
        return result
    }

    /**
     * Labels the fields as id and isLazyLoad instead of their property names, and uses the DTO
     * suffix in capitals.
     */
    override fun toString(): String = "PlacementConfigurationDTO" +
        "(id=$placementId, adType=$adType, isLazyLoad=$lazyLoad, bufferSize=$bufferSize, priority=$priority)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class is final, so this check admits only exact PlacementConfigurationDto instances.
        if (other !is PlacementConfigurationDto) return false
        return placementId == other.placementId &&
            adType == other.adType &&
            lazyLoad == other.lazyLoad &&
            bufferSize == other.bufferSize &&
            priority == other.priority
    }
}
