/*
 * Maps a bid slot from JSON and converts it to the domain BidSlot. The conversion turns the ad
 * type and bid type strings into enum values and maps each partner DTO with toBidPartner. Equality
 * and hashing work on the raw DTO fields, not on the converted values.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot
import com.drabenex.xmediator.core.domain.initialization.entities.BidType
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.google.gson.annotations.SerializedName

internal class SlotDto(
    @SerializedName("bid_id") private val bidId: String,
    @SerializedName("instance_id") private val instanceId: String?,
    @SerializedName("ad_type") private val adType: String,
    @SerializedName("bid_type") private val bidType: String?,
    @SerializedName("partners") private val bidPartners: List<BidPartnerDto>?,
) {

    /**
     * Throws IllegalStateException if a type string is unknown, so one bad slot stops the whole
     * conversion.
     */
    fun toBidSlot(): BidSlot {
        // The string is matched against each AdType's value. Only banner, interstitial and
        // rewarded are accepted, and any other string, such as an empty one, goes to the error
        // branch.
        val adType: AdType = when (adType) {
            AdType.BANNER.value -> {
                AdType.BANNER
            }
            AdType.INTERSTITIAL.value -> {
                AdType.INTERSTITIAL
            }
            AdType.REWARDED.value -> {
                AdType.REWARDED
            }
            else -> {
                error("Unknown AdType: $adType")
            }
        }
        // A missing bid type stays null. Only the MRAID and VAST values map to enums, and any
        // other non-null string throws.
        val bidType = when (bidType) {
            null -> null
            BidType.MRAID.value -> BidType.MRAID
            BidType.VAST.value -> BidType.VAST
            else -> {
                error("Unknown BidType: $bidType")
            }
        }
        // A null partner list stays null rather than becoming empty. Otherwise each partner is
        // converted in order into a new ArrayList.
        val bidPartners = bidPartners?.map { it.toBidPartner() }?.toCollection(ArrayList())
        return BidSlot(
            adType = adType,
            bidID = bidId,
            bidType = bidType,
            partners = bidPartners,
            instanceId = instanceId,
        )
    }

    /**
     * Null fields add 0, matching equals, which compares nullable fields with null-aware
     * inequality.
     */
    override fun hashCode(): Int {
        var result = bidId.hashCode()
        result = 31 * result + (instanceId?.hashCode() ?: 0)
        result = 31 * result + adType.hashCode()
        result = 31 * result + (bidType?.hashCode() ?: 0)
        result = 31 * result + (bidPartners?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SlotDto) return false

        if (bidId != other.bidId) return false
        if (this.instanceId != other.instanceId) return false
        if (adType != other.adType) return false
        if (bidType != other.bidType) return false
        if (bidPartners != other.bidPartners) return false

        return true
    }

    override fun toString(): String {
        return "SlotDto(bidID=$bidId, instanceId=$instanceId, adType=$adType, bidType=$bidType, bidPartners=$bidPartners)"
    }
}
