/*
 * Gson-mapped stats block, converted into the settings for retrying init.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

/**
 * Gson-mapped "stats" block of the init response.
 */
internal class StatsDTO(
    @SerializedName("init_retry_count") private val initRetryCount: Int,
    @SerializedName("init_retry_delay_in_ms") private val initRetryDelayInMs: Long,
) {
    /**
     * The order matches StatsSettings, with the retry count first and then the delay in
     * milliseconds.
     */
    fun toDomain() = StatsSettings(initRetryCount, initRetryDelayInMs)
}
