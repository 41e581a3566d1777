package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.InstanceError
import com.drabenex.xmediator.core.domain.core.Either

/**
 * One server bidder's answer in a request's bids: its params or the error, and how long it took.
 */
internal data class TimedLoadResult(
    val loadKey: LoadKey,
    val either: Either<InstanceError, ServerBid>,
    val duration: Duration,
)

/** The server bidder instance (id, network name) a bid belongs to. */
internal data class LoadKey(val id: String, val name: String)
