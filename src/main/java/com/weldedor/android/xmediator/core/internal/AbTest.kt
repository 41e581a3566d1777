package com.weldedor.android.xmediator.core.internal

/**
 * An A/B test the user takes part in, and the group assigned.
 */
internal data class AbTest(
    val id: Long,
    val name: String,
    val group: String,
)
