package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

/**
 * Gson-mapped "retry" block of the buffer and ad repository settings.
 */
internal class RetryDto(
    @SerializedName("base_delay") private val baseDelay: Long,
    @SerializedName("factor") private val factor: Int,
    @SerializedName("exponent") private val exponent: Int,
) {
    /**
     * Values pass through unchecked; base_delay 1000, factor 2 and exponent 3 cap the waits at
     * 8000.
     */
    fun toRetryConfig() = RetryConfig(baseDelay, factor, exponent)
}
