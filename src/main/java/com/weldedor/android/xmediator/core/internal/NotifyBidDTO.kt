/*
 * Carries one bid's outcome for a notification body, using snake_case wire names.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

/**
 * The fields are private and have no getters, so they are only reachable through serialization.
 * Gson omits null fields such as error or origin by default.
 */
internal class NotifyBidDTO(
    @SerializedName("id") private val id: String,
    @SerializedName("partner") private val partner: String,
    @SerializedName("sub_partner") private val subPartner: String?,
    @SerializedName("med_key") private val medKey: String?,
    @SerializedName("ad_network") private val adNetwork: String?,
    @SerializedName("ecpm") private val ecpm: Float,
    @SerializedName("creative_id") private val creativeId: String?,
    @SerializedName("latency") private val latency: Long,
    @SerializedName("error") private val error: String?,
    @SerializedName("notify_params") private val notifyParams: Map<String, Any>?,
    @SerializedName("origin") private val origin: HealthEventPayload?,
)
