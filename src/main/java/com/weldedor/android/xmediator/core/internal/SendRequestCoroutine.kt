/*
 * Builds an HTTP request from the url, request, service headers and params, and executes it while
 * recording its latency. It then maps an error to an HttpErrorResult error and a success to its
 * value.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success

class SendRequestCoroutine(
    private val service: Waterfall2,
    private val url: String,
    private val request: AdRequest2,
    private val params: Map<String, Any>
) {
    suspend fun run(): Either<HttpErrorResult, LoadResult2> =
        service.requestFactory.create(
            url,
            request,
            service.headers,
            params
        ).run {
            // t0 is read after the request is built, so the recorded latency covers only
            // execution, and the record runs whichever outcome execute returns.
            val t0 = service.clock.now()
            service.httpClient.execute(this)
                .also {
                    service.latencyTracker.record(service.clock.now() - t0)
                }
        }.let {
            when (it) {
                is Either.Error -> HttpErrorResult(it.error).error()
                is Either.Success -> it.value.success()
            }
        }
}
