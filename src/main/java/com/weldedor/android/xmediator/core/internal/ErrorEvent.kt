/*
 * Gson data model of an error event whose fields map to snake_case JSON keys. The fields are
 * private without accessors, so only serialization reaches them; component, threadCount and
 * message may be null.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal class ErrorEvent(
    @SerializedName("event_timestamp")
    private val eventTimestamp: Long,
    @SerializedName("type")
    private val type: String,
    @SerializedName("component")
    private val component: String?,
    @SerializedName("thread_count")
    private val threadCount: Int?,
    @SerializedName("message")
    private val message: String?,
    @SerializedName("stacktrace")
    private val stacktrace: List<String>,
    @SerializedName("toggles")
    private val toggles: Set<String>
)
