/*
 * Gson-mapped retry_load block, converted into the backoff settings used for load retries.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

/**
 * Gson-mapped "retry_load" block of the init response.
 */
internal class RetryLoadDTO(
    @SerializedName("initial_delay_ms") private val initialDelayMs: Long,
    @SerializedName("max_delay_ms") private val maxDelayMs: Long,
    @SerializedName("multiplier") private val multiplier: Double,
) {
    /**
     * Copies the fields unchanged: delays stay in milliseconds and the multiplier stays as sent.
     */
    fun toConfiguration() = RetryPolicies.BackoffConfig(initialDelayMs, maxDelayMs, multiplier)
}
