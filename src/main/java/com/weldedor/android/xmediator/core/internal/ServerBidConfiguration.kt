/*
 * Pairs a bidder id with its name, and equality compares both fields.
 */
package com.weldedor.android.xmediator.core.internal

internal data class ServerBidConfiguration(
    val bidderId: String,
    val bidderName: String,
)
