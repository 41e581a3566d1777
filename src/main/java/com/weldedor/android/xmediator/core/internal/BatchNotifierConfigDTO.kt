/*
 * Gson-mapped batch notifier settings, turned into a BatchNotifierConfiguration with the same size
 * and idle limits.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal data class BatchNotifierConfigDTO(
    @SerializedName("triggers") private val triggers: List<String>,
    @SerializedName("max_size") private val maxSize: Int,
    @SerializedName("max_idle_ms") private val maxIdle: Long
) {

    fun toBatchNotifierConfig(): BatchNotifierConfiguration =
        BatchNotifierConfiguration(
            triggers.mapNotNull { EventType.fromName(it) },
            maxSize,
            maxIdle
        )

}
