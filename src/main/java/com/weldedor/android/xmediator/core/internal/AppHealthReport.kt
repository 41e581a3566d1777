/*
 * Holds one app health snapshot for Gson serialization under the snake_case keys set by each
 * SerializedName. Visibility is required, while ready partners, memory figures and the ANR and
 * crash totals are nullable.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal class AppHealthReport(
    @SerializedName("visibility") private val visibility: String,
    @SerializedName("ready_partners") private val readyPartners: List<String>?,
    @SerializedName("memory_app_usage") private val memoryAppUsage: Int?,
    @SerializedName("memory_app_free_percentage") private val memoryAppFreePercentage: Int?,
    @SerializedName("memory_app_threshold") private val memoryAppThreshold: Int?,
    @SerializedName("anr_total") private val anrTotal: Int?,
    @SerializedName("crash_total") private val crashTotal: Int?,
)
