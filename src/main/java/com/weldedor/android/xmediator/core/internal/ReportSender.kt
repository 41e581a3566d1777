/*
 * Sends a batch of reports and returns either the HTTP error or success.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.HttpError
import com.drabenex.xmediator.core.domain.core.Either

internal interface ReportSender {
    suspend fun send(event: BatchRequest): Either<HttpError, Unit>
}
