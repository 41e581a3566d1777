/*
 * Holds one ad session's data for JSON serialization with Gson, where each constructor property is
 * written under the key in its @SerializedName annotation, not under its Kotlin name. The
 * properties are private, so callers can read only the placement id and the type through the two
 * getters. Nested DTOs and the free-form maps are written in whatever shape their own types give.
 * Several fields are nullable or list-typed, so a session can be built without show details,
 * lifecycle or lifetime stats, discarded bids or session-scope info.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

/**
 * Renaming a property is safe for the wire format, but changing an annotation string changes the
 * JSON key. For example, waterfallResultType is sent as "instance_result_type".
 */
internal class AdSessionDto(
    @SerializedName("session_id") private val sessionId: String,
    @SerializedName("app") private val appInfo: AppInfoRequest,
    @SerializedName("sdk") private val sdkInfo: SdkVersionsDto,
    @SerializedName("placement_id") private val placementId: String,
    @SerializedName("lifecycle_id") private val lifecycleId: String,
    @SerializedName("waterfall_id") private val waterfallId: String,
    @SerializedName("waterfall_result") private val waterfall: List<NotifyBidDTO>,
    @SerializedName("waterfall_position") private val waterfallPosition: Int?,
    @SerializedName("winning_instance") private val winningInstance: NotifyBidDTO?,
    @SerializedName("custom_event_properties") private val customEventProperties: Map<String, Any?>,
    @SerializedName("user_properties") private val userProperties: Map<String, Any?>,
    @SerializedName("type") private val type: String,
    @SerializedName("device") private val device: DeviceDTO,
    @SerializedName("stats") private val stats: Map<String, Any?>,
    @SerializedName("notify_params") private val notifyParams: Map<String, Any?>,
    @SerializedName("show_details") private val showDetails: ShowDetailsDto?,
    @SerializedName("extra_instances") private val extraInstances: List<NotifyBidDTO>,
    @SerializedName("extra_instances_type") private val extraInstanceType: String,
    @SerializedName("instance_result_type") private val waterfallResultType: String,
    @SerializedName("consent") private val consentInformation: ConsentPayload,
    @SerializedName("lcs") private val lcsStats: AdOpportunityWrapper?,
    @SerializedName("lts") private val ltsStats: LifetimeScope?,
    @SerializedName("discarded_bid_instances") private val discardedBidInstances: List<DiscardedCachedInstanceDto>?,
    @SerializedName("sns") private val snsInfo: SessionScopeDto?,
) {
    // Returns the placement id passed at construction, which is sent under "placement_id".
    fun getPlacementId(): String {
        return placementId
    }

    // Returns the raw type string; it is not checked against any fixed set of values.
    fun getType(): String {
        return type
    }
}
