/*
 * Gson model of a waterfall response: each SerializedName key names its JSON field, and the
 * nullable properties cover fields the server may leave out.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

/**
 * Lets callers name the model without the DTO suffix.
 */
internal typealias WaterfallResponse = WaterfallResponseDTO

internal data class WaterfallResponseDTO(
    @SerializedName("waterfall_id") val waterfallId: String,
    @SerializedName("lifecycle_id") val lifecycleId: String,
    @SerializedName("auto_refresh") val autoRefresh: Long?,
    @SerializedName("auto_load_delay") val autoloadDelay: Long?,
    @SerializedName("confidence") val confidence: RangeInfo?,
    @SerializedName("instances") val instances: List<WaterfallAdapterConfigDTO>,
    @SerializedName("notify_params") val notifyParams: Map<String, Any>?,
    @SerializedName("fast_impression_instances") val fastImpressionInstances: List<WaterfallAdapterConfigDTO>?,
    @SerializedName("next_phase") val nextPhase: PhaseDto? = null,
    @SerializedName("sbic") val serverBidsInstanceCaching: Boolean?
)
