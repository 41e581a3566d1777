package com.drabenex.xmediator.core.utils

import com.drabenex.xmediator.core.api.entities.HttpError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import java.net.SocketTimeoutException
import kotlinx.coroutines.CancellationException

/**
 * Runs an HTTP call: its result becomes a Success, and any exception it throws an HttpError
 * (SocketTimeout for a socket timeout, else Unexpected with the exception's message).
 */
suspend fun <T> handleRequest(request: suspend () -> T): Either<HttpError, T> = try {
    success(request())
} catch (e: CancellationException) {
    // Cancellation is rethrown so the caller still cancels; otherwise the broad catch below would
    // swallow it.
    throw e
} catch (e: SocketTimeoutException) {
    error(HttpError.SocketTimeout)
} catch (e: Exception) {
    // A null message falls back to toString.
    error(HttpError.Unexpected(e.message ?: e.toString()))
}
