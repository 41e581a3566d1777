/*
 * Value holding report phases, optional size limits and an optional partner filter list.
 */
package com.weldedor.android.xmediator.core.internal

data class CacheReportConfig(
    val phases: List<String>,
    val maxSize: Int?,
    val maxPartnerSize: Int?,
    val partnerFilter: List<String>?,
)
