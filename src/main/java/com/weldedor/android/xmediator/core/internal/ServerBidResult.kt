/*
 * Data class holding, for one load key, either an instance error or a server bid, together with
 * the latency of that result.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.InstanceError
import com.drabenex.xmediator.core.domain.core.Either

internal data class ServerBidResult(
    val configuration: LoadKey,
    val value: Either<InstanceError, ServerBid>,
    val latency: Duration
)
