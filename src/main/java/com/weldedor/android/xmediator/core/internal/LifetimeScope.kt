package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

/**
 * Gson-mapped lifetime stats ("lts") sent with requests: times in whole seconds and a count.
 */
internal class LifetimeScope(
    @SerializedName("total_time") private val totalTimeSeconds: Long,
    @SerializedName("max_time") private val maxTimeSeconds: Long,
    @SerializedName("count") private val count: Int,
)

/** The lifetime stats as the waterfall requests send them ("lts"), in seconds. */
internal fun LifetimeStats.toDto() = LifetimeScope(startTime.inWholeSeconds, intervalDuration.inWholeSeconds, sessionCount)
