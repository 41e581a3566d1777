package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.InstanceError
import com.drabenex.xmediator.core.domain.core.Either

/**
 * Holds one instance's configuration, either its error or its data, and its latency.
 */
internal data class ClientBidResult(
    val configuration: ClientInstanceInfo,
    val value: Either<InstanceError, ClientInstanceData>,
    val latency: Duration,
)
