package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

/**
 * Represents the Prebid data serialized with Gson.
 */
internal data class PrebidDTO(
    @SerializedName("id") private val id: String,
    @SerializedName("instance_id") private val instanceId: String?,
    @SerializedName("type") private val type: String?,
    @SerializedName("ecpm") private val ecpm: Float?,
    @SerializedName("params") private val params: Map<String, Any>,
    @SerializedName("latency") private val latency: Long?,
    @SerializedName("error") private val error: String?,
)
