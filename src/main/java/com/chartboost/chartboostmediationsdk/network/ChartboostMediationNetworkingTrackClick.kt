/*
 * Reports a click event for an ad and returns the outcome as a
 * ChartboostMediationNetworkingResult<Unit>. The auction id travels in a
 * SimpleTrackingRequestBody. The headers carry the caller's load id, app set id and ad type plus
 * the SDK app id. The flow matches the other event trackers in this package. An exception from the
 * call returns a Failure with status -1 at once. Otherwise the response is sorted by status code
 * into Success, JsonParsingFailure or Failure.
 */
package com.chartboost.chartboostmediationsdk.network

import com.chartboost.chartboostmediationsdk.ChartboostMediationSdk
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError
import com.chartboost.chartboostmediationsdk.network.model.ChartboostMediationHeaderMap
import com.chartboost.chartboostmediationsdk.network.model.ChartboostMediationNetworkingResult
import com.chartboost.chartboostmediationsdk.network.model.SimpleTrackingRequestBody
import com.chartboost.chartboostmediationsdk.utils.LogController
import com.chartboost.chartboostmediationsdk.utils.chartboostMediationJson
import kotlinx.serialization.SerializationException
import java.net.UnknownHostException

/**
 * Reports a click. The auctionId is sent in the request body, while no queue id header is
 * sent.
 */
internal suspend fun ChartboostMediationNetworking.trackClick(auctionId: String, loadId: String, appSetId: String, adType: String): ChartboostMediationNetworkingResult<Unit> {
    // The early return inside the catch makes response definitely assigned for everything below.
    val response = try {
        api.trackClick(
            endpoint = Endpoints.Event.CLICK.endpoint,
            headers = ChartboostMediationHeaderMap.ChartboostMediationAdLifecycleHeaderMap(
                loadId = loadId,
                appSetId = appSetId,
                queueId = null,
                adType = adType,
                appId = ChartboostMediationSdk.getAppId().orEmpty()
            ),
            requestBody = SimpleTrackingRequestBody(auctionId)
        )
    } catch (e: Throwable) {
        LogController.e("Error making network request: ${e.message}")
        val error = when (e) {
            is UnknownHostException -> ChartboostMediationError.OtherError.NoConnectivity
            else -> ChartboostMediationError.LoadError.NetworkingError
        }
        return ChartboostMediationNetworkingResult.Failure(
            statusCode = -1, headers = null, error = error, cause = e
        )
    }

    return try {
        // Transforming the response before the success check means any exception it throws reaches
        // the outer catch rather than the inner ones.
        val transformedError = NetworkErrorTransformer.transform(
            response
        )
        val statusCode = response.code()
        val headers = response.headers()

        if (response.isSuccessful) {
            try {
                // Only a 200 triggers decoding; for example a 202 returns Success with statusCode
                // 202 and a null body.
                val baseResponse = when (response.code()) {
                    200 ->
                        chartboostMediationJson.decodeFromString<Unit?>(response.body().orEmpty())

                    else -> null
                }

                ChartboostMediationNetworkingResult.Success(
                    statusCode = statusCode,
                    headers = headers,
                    body = baseResponse
                )
            } catch (e: SerializationException) {
                ChartboostMediationNetworkingResult.JsonParsingFailure(
                    statusCode = -1,
                    headers = headers,
                    error = ChartboostMediationError.OtherError.InternalError,
                    cause = e
                )
            } catch (e: Throwable) {
                // Other throwables raised while decoding or building the Success map to
                // InternalError, not NetworkingError, because a response was already received.
                ChartboostMediationNetworkingResult.Failure(
                    statusCode = -1,
                    headers = headers,
                    error = ChartboostMediationError.OtherError.InternalError,
                    cause = e
                )
            }
        } else {
            // A non-success response keeps its real status and headers but has no cause attached.
            ChartboostMediationNetworkingResult.Failure(
                statusCode = statusCode,
                headers = headers,
                error = transformedError?.chartboostMediationError
                    ?: ChartboostMediationError.OtherError.InternalError
            )
        }
    } catch (e: Throwable) {
        LogController.e("Error making network request: ${e.message}")
        // The same error mapping as the call stage is applied here, so an UnknownHostException
        // still yields NoConnectivity.
        val error = when (e) {
            is UnknownHostException -> ChartboostMediationError.OtherError.NoConnectivity
            else -> ChartboostMediationError.LoadError.NetworkingError
        }
        ChartboostMediationNetworkingResult.Failure(
            statusCode = -1, headers = null, error = error, cause = e
        )
    }
}
