package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.HttpError
import com.drabenex.xmediator.core.domain.core.Either

/**
 * Sends a batch of events to the ad server in one request.
 */
internal interface BatchSender {
    suspend fun sendBatch(batchRequest: BatchRequest): Either<HttpError, Unit>
}
