/*
 * Gson-serialized record of one health event, mapping its private fields to snake_case JSON keys
 * such as lifecycle_id.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

class HealthEventPayload(
    @SerializedName("type")
    private val type: String,
    @SerializedName("lifecycle_id")
    private val lifecycleId: String,
    @SerializedName("waterfall_id")
    private val waterfallId: String,
    @SerializedName("placement_id")
    private val placementId: String
)
