/*
 * Defines the Gson payload for one batched event, tying an event name and elapsed time to its
 * session, placement, lifecycle and waterfall identifiers.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

@Suppress("LongParameterList")
internal data class BatchEventDTO(
    @SerializedName("id") private val id: String,
    @SerializedName("name") private val name: String,
    @SerializedName("elapsed_ms") private val elapsedMs: Long,
    @SerializedName("session_id") private val sessionId: String,
    @SerializedName("placement_id") private val placementId: String,
    @SerializedName("lifecycle_id") private val lifecycleId: String,
    @SerializedName("waterfall_id") private val waterfallId: String,
    @SerializedName("waterfall_result") private val waterfall: List<NotifyBidDTO>,
    @SerializedName("extra_instances") private val extraInstances: List<NotifyBidDTO>,
    @SerializedName("waterfall_position") private val waterfallPosition: Int?,
    @SerializedName("winning_instance") private val winningInstance: NotifyBidDTO?,
    @SerializedName("instance_result_type") private val waterfallResultType: String,
    @SerializedName("extra_instances_type") private val extraInstanceType: String,
    @SerializedName("custom_event_properties") private val customEventProperties: Map<String, Any?>,
    @SerializedName("user_properties") private val userProperties: Map<String, Any?>,
    @SerializedName("type") private val type: String,
    @SerializedName("device") private val device: ConnectionInfo,
    @SerializedName("stats") private val stats: Map<String, Any?>,
    @SerializedName("consent") private val consentInformation: ConsentPayload,
    @SerializedName("notify_params") private val notifyParams: Map<String, Any?>,
    @SerializedName("show_details") private val showDetails: ShowDetailsDto?,
    @SerializedName("lcs") private val lifecycleScope: AdOpportunityWrapper?,
    @SerializedName("lts") private val lifetimeScope: LifetimeScope?,
    @SerializedName("sns") private val sessionScope: SessionScopeDto?,
    @SerializedName("discarded_bid_instances") private val discardedCachedInstances: List<DiscardedCachedInstanceDto>?
)
