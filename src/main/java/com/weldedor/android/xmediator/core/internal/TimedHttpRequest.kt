/*
 * Sends one waterfall request and records its latency. The client supplies the request factory,
 * clock, repository and stats store. The request is built before the clock starts, so only the
 * repository's parse call is timed.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success

internal class TimedHttpRequest(
    private val client: AdEventSender,
    private val endpoint: String,
    private val params: LoadOutcome,
    private val headers: Map<String, Any>,
) {
    suspend fun run(): Either<LoadResult.HttpErrorResult, Any> {
        val request = client.waterfallRequestFactory.request(endpoint, params, client.customProperties, headers)
        val start = client.timeProvider.now()
        return client.repository.parse(request)
            .apply { client.statsRepository.recordLatency(client.timeProvider.now() - start) }
            .let { result ->
                when (result) {
                    is Either.Error -> LoadResult.HttpErrorResult(result.error).error()
                    is Either.Success -> result.value.success()
                }
            }
    }
}
