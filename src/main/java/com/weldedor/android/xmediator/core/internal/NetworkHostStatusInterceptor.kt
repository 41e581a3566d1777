/*
 * An OkHttp interceptor that sends each request to the host the status service currently reports,
 * then reports the outcome back to that service. The scheme, host and port are replaced from the
 * reported host. A returned response goes to onSuccess. An IOException goes to onFailure and is
 * then rethrown, so the caller still receives it.
 */
package com.weldedor.android.xmediator.core.internal

import java.io.IOException
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

internal class NetworkHostStatusInterceptor(
    networkHostStatusService: NetworkHostStatusService,
) : Interceptor {
    /**
     * Keeps the service only through its HostStatusReporter view, so only host, onSuccess and
     * onFailure are used here.
     */
    private val hostStatusService: HostStatusReporter = networkHostStatusService

    override fun intercept(chain: Interceptor.Chain): Response {
        val newRequest = chain.request().let {
            // Keeps the current path and swaps in the host reported by the service. If that host
            // does not parse, the original request is sent unchanged.
            val newUrl = hostStatusService.host().toHttpUrlOrNull()?.let { host ->
                it.url.newBuilder().scheme(host.scheme).host(host.host).port(host.port).build()
            }
            if (newUrl != null) {
                it.newBuilder().url(newUrl).build()
            } else {
                it
            }
        }

        try {
            // Any returned response counts as success, including HTTP error codes; only
            // IOExceptions reach onFailure. Both callbacks receive the rewritten URL, not the
            // original one.
            val response = chain.proceed(newRequest)
            hostStatusService.onSuccess(
                requestUrl = newRequest.url,
                response = response,
            )
            return response
        } catch (ex: IOException) {
            hostStatusService.onFailure(
                exception = ex,
                requestUrl = newRequest.url,
            )
            throw ex
        }
    }
}
