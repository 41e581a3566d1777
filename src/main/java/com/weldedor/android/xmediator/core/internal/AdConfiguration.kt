/*
 * Holds a placement's refresh policy and an optional impression timeout.
 */
package com.weldedor.android.xmediator.core.internal

internal data class AdConfiguration(
    val autoRefresh: RefreshPolicy,
    val impressionTimeout: Long?
)
