/*
 * This Gson payload reports a waterfall's result. Each property takes its JSON key from
 * SerializedName. It nests session, app, SDK, device, consent and scope data next to the
 * waterfall's instances, the winning instance, extra instances and discarded cached instances.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

/**
 * Only placementId, type and nextPhase are public; the other fields are private, so they are read
 * only through serialization. The winning instance, lcs, lts, discarded bid instances, sns and
 * cache may be null. Whether Gson then omits those keys depends on how its instance is configured.
 */
internal data class WaterfallResultRequestDTO(
    @SerializedName("session_id") private val sessionId: String,
    @SerializedName("app") private val appInfo: AppInfoRequest,
    @SerializedName("sdk") private val sdkInfo: SdkVersionsDto,
    @SerializedName("placement_id") val placementId: String,
    @SerializedName("lifecycle_id") private val lifecycleId: String,
    @SerializedName("waterfall_id") private val waterfallId: String,
    @SerializedName("test") private val test: Boolean,
    @SerializedName("verbose") private val verbose: Boolean,
    @SerializedName("waterfall_result") private val waterfall: List<NotifyBidDTO>,
    @SerializedName("winning_instance") private val winningInstance: NotifyBidDTO?,
    @SerializedName("custom_event_properties") private val customEventProperties: Map<String, Any?>,
    @SerializedName("user_properties") private val userProperties: Map<String, Any?>,
    @SerializedName("type") val type: String,
    @SerializedName("device") private val device: ConnectionInfo,
    @SerializedName("stats") private val stats: Map<String, Any?>,
    @SerializedName("notify_params") private val notifyParams: Map<String, Any?>,
    @SerializedName("extra_instances") private val extraInstances: List<NotifyBidDTO>,
    @SerializedName("extra_instances_type") private val extraInstanceType: String,
    @SerializedName("instance_result_type") private val waterfallResultType: String,
    @SerializedName("consent") private val consentInformation: ConsentPayload,
    @SerializedName("lcs") private val lifecycleScope: AdOpportunityWrapper?,
    @SerializedName("lts") private val lifetimeScope: LifetimeScope?,
    @SerializedName("next_phase") val nextPhase: PhaseDto,
    @SerializedName("discarded_bid_instances") private val discardedCachedInstances: List<DiscardedCachedInstanceDto>?,
    @SerializedName("sns") private val sessionScopeDto: SessionScopeDto?,
    @SerializedName("cache") private val cachesState: CachesState2?
)
