package com.drabenex.xmediator.core.api.entities

import kotlin.time.Duration

/**
 * Value object representing the result of a prebidder bidding request.
 * It can be successful or failure.
 */
sealed class PrebidResult {

    /**
     * Shared by both outcomes so callers can read bidder, id, latency and extras without checking
     * the subtype.
     */
    abstract val bidderName: String
    abstract val bidId: String

    abstract val latency: Duration

    // Exposed to Java callers as getLatencyInMillis()
    val latencyInMillis: Long
        get() = latency.inWholeMilliseconds
    /**
     * Free-form extra data attached to the bid result.
     */
    abstract val extras: Map<String, Any>

    /**
     * Result of a successful bidding request from a prebidder.
     * @param latency duration request.
     */
    data class SuccessResult(
        override val bidderName: String,
        override val bidId: String,
        override val latency: Duration,
        override val extras: Map<String, Any>,
        val bidEcpm: Float?,
    ) : PrebidResult()

    /**
     * Result of a failed bidding request from a prebidder.
     * @param latency duration request.
     * @param error description of the failure.
     */
    data class FailureResult(
        override val bidderName: String,
        override val bidId: String,
        override val latency: Duration,
        override val extras: Map<String, Any>,
        val error: InstanceError,
    ) : PrebidResult()
}
