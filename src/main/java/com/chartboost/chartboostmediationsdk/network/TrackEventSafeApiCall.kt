/*
 * Sends one metrics event to the endpoint of the given Endpoints.Event and turns every outcome
 * into a ChartboostMediationNetworkingResult<Unit>, so nothing is thrown to the caller. The
 * request goes through ChartboostMediationNetworking.api, with headers built from the caller's IDs
 * and the app ID read from ChartboostMediationSdk. A successful reply becomes Success, an
 * unsuccessful reply becomes Failure with its HTTP code, and any throwable from the call becomes
 * Failure with code -1 and no headers.
 */
package com.chartboost.chartboostmediationsdk.network

import com.chartboost.chartboostmediationsdk.ChartboostMediationSdk
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError
import com.chartboost.chartboostmediationsdk.network.model.ChartboostMediationHeaderMap
import com.chartboost.chartboostmediationsdk.network.model.ChartboostMediationNetworkingResult
import com.chartboost.chartboostmediationsdk.network.model.MetricsRequestBody
import com.chartboost.chartboostmediationsdk.utils.chartboostMediationJson
import com.chartboost.chartboostmediationsdk.utils.LogController

import java.net.UnknownHostException

import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.internal.UnitSerializer

/**
 * Makes a safe API call that tracks [event].
 *
 * @param event The event whose endpoint is called.
 * @param loadId The load ID sent in the headers.
 * @param appSetId The app set ID sent in the headers.
 * @param queueId The queue ID sent in the headers.
 * @param metricsRequestBody The body to attach to the request.
 *
 * @return The result of the request wrapped in a [ChartboostMediationNetworkingResult].
 */
internal suspend fun trackEventSafeApiCall(
    event: Endpoints.Event,
    loadId: String,
    appSetId: String,
    queueId: String,
    metricsRequestBody: MetricsRequestBody,
): ChartboostMediationNetworkingResult<Unit> {
    // The whole body sits in this try, so an error while building headers or sending the request
    // lands in the outer catch instead of reaching the caller.
    return try {
        // A missing placement type or app ID becomes an empty string, so the header map can always
        // be built. Only this call passes a queueId; the partner impression and reward calls send
        // none.
        val response = ChartboostMediationNetworking.api.trackEvent(
            endpoint = event.endpoint,
            headers = ChartboostMediationHeaderMap.ChartboostMediationAdLifecycleHeaderMap(
                loadId = loadId,
                appSetId = appSetId,
                queueId = queueId,
                adType = metricsRequestBody.placementType ?: "",
                appId = ChartboostMediationSdk.getAppId() ?: ""
            ),
            body = metricsRequestBody
        )

        // The transformed error is computed for every response but is read only in the
        // unsuccessful branch below.
        val networkError = NetworkErrorTransformer.transform(response)
        if (response.isSuccessful) {
            try {
                ChartboostMediationNetworkingResult.Success(
                    response.code(),
                    response.headers(),
                    // Only a 200 response carries a body to decode.
                    if (response.code() == 200) {
                        // A null body is replaced by an empty string before decoding. A body that
                        // fails to parse goes to the SerializationException branch, not to
                        // Success.
                        chartboostMediationJson.decodeFromString(
                            UnitSerializer.nullable,
                            response.body().orEmpty()
                        )
                    } else {
                        // Other successful codes, such as 204, give Success with a null value, and
                        // the body is never read.
                        null
                    }
                )
            } catch (e: SerializationException) {
                // A parse failure keeps the response headers but reports code -1 instead of the
                // HTTP status.
                ChartboostMediationNetworkingResult.JsonParsingFailure(
                    -1,
                    response.headers(),
                    ChartboostMediationError.OtherError.InternalError,
                    e
                )
            } catch (e: Throwable) {
                // Any other throwable raised while building Success is caught here, so it keeps
                // the headers that the outer catch would drop.
                ChartboostMediationNetworkingResult.Failure(
                    code = -1,
                    headers = response.headers(),
                    chartboostMediationError = ChartboostMediationError.OtherError.InternalError,
                    cause = e
                )
            }
        } else {
            // A 500 reply, for example, keeps code 500. If the transformer returns no error, or an
            // error with no mapped chartboostMediationError, InternalError is used.
            ChartboostMediationNetworkingResult.Failure(
                code = response.code(),
                headers = response.headers(),
                chartboostMediationError = networkError?.chartboostMediationError
                    ?: ChartboostMediationError.OtherError.InternalError
            )
        }
    } catch (e: Throwable) {
        // Only the message is logged; the full throwable goes back to the caller as the cause of
        // the returned Failure.
        LogController.e("Error making network request: ${e.message}")
        // An unresolvable host counts as no connectivity; every other throwable counts as a load
        // networking error.
        ChartboostMediationNetworkingResult.Failure(
            code = -1,
            headers = null,
            chartboostMediationError = when (e) {
                is UnknownHostException -> ChartboostMediationError.OtherError.NoConnectivity
                else -> ChartboostMediationError.LoadError.NetworkingError
            },
            cause = e
        )
    }
}
