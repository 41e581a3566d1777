package com.weldedor.android.xmediator.core.internal

/**
 * @suppress
 */
internal class MediationInfo(
    val id: String,
    val type: String,
    val timestamp: Long,
    val name: String?,
    val description: String?,
    val count: Int?,
    val label: String?,
    val tags: Set<String>?,
    val items: List<AbTest>?
)
