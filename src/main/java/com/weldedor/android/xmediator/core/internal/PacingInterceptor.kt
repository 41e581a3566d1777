/*
 * Paces waterfall requests per placement as an OkHttp interceptor, using the tracker as state
 * shared across requests. Outbound requests whose x3m-placement-id is still cooling down block the
 * calling thread for the configured sleep. They then get a local 801 response with an empty body
 * and never reach the network. Real responses that carry both x3m-pacing and x3m-placement-id
 * start a new cooldown for that placement.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

internal class PacingInterceptor(
    sessionParamsRepository: ServerBidderConfiguration,
    internal val pacingTimeTracker: PacingTimeTracker,
    private val sleepMillis: SleepMillis,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val xM3PlacementIdValue: String? = request.headers["x3m-placement-id"]
        if (xM3PlacementIdValue != null) {
            // Only the final path segment is compared, so /v2/xmediator/waterfall and
            // /other/waterfall both match.
            if (request.url.encodedPath.split("/").last() == "xmediator/waterfall".split("/").last() &&
                pacingTimeTracker.isCoolingDown(xM3PlacementIdValue)) {

                XMediatorLogger.warning(ApiPacingLogCategory.tag) {
                    "Pacing applied sleep duration: ${AdConfigRepository.pacing.sleepMillis}"
                }
                // Sleeps the pacing duration on the calling thread before answering.
                sleepMillis.sleep(AdConfigRepository.pacing.sleepMillis)
                return Response.Builder()
                    .code(801)
                    .message("pacing")
                    .protocol(Protocol.HTTP_2)
                    .body(
                        "".toResponseBody()
                    )
                    .request(request)
                    .build()
            }
        }

        val response = chain.proceed(request)

        val pacingTime: Long? = response.headers["x3m-pacing"]?.toLongOrNull()
        val xM3PlacementIdValueResponse: String? = response.headers["x3m-placement-id"]

        // A cooldown starts only when both headers exist and x3m-pacing parses as a Long. For
        // example, "abc" or a missing placement header leaves the tracker untouched.
        val pacingEntry: Pair<String, Long>? = pacingTime?.let {
            xM3PlacementIdValueResponse?.let {
                XMediatorLogger.warning(
                    ApiPacingLogCategory.tag,
                    PacingHeadersMessage(pacingTime, xM3PlacementIdValueResponse)
                )

                xM3PlacementIdValueResponse to pacingTime
            }
        }

        pacingEntry?.let { (placementId, interval) ->
            pacingTimeTracker.startCooldown(placementId, interval)
        }

        return response
    }
}
