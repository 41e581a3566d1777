/*
 * Gson-mapped viewability_config of an instance, converted into the configuration used to track
 * banner impressions.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

/**
 * Gson form of an instance's "viewability_config".
 */
internal data class ViewabilityConfigDTO(
    @SerializedName("interval") private val interval: Long,
    @SerializedName("min_visible_area") private val minVisibleArea: Int,
    @SerializedName("view_error_threshold") private val viewErrorThreshold: Long,
    @SerializedName("time") private val time: Long,
) {
    /**
     * Passes the fields unchanged, in ViewabilityConfiguration's order: interval, area, error
     * threshold, time.
     */
    fun toViewabilityConfiguration() = ViewabilityConfiguration(interval, minVisibleArea, viewErrorThreshold, time)
}
