package com.weldedor.android.xmediator.core.internal

/**
 * @suppress
 */
internal class ErrorReport(
    val id: String,
    val type: String,
    val timestamp: Long,
    val component: String?,
    val message: String?,
    val threadsCount: Int?,
    val stacktrace: String?,
    val toggles: Set<String>?,
    val abTests: List<AbTest>?
)
