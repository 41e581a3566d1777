/*
 * Sends the adaptive-banner size event and turns every outcome into a
 * ChartboostMediationNetworkingResult instead of throwing. The request goes through the receiver's
 * api. Its lifecycle headers carry the load id, the app set id, the SDK app id and a fixed ad
 * type, with no queue id. The work runs in two guarded stages. In the first, an exception from the
 * call becomes a Failure with status -1 and no headers. In the second, success codes become
 * Success and other codes become a Failure that keeps the real status.
 */
package com.chartboost.chartboostmediationsdk.network

import com.chartboost.chartboostmediationsdk.ChartboostMediationSdk
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError
import com.chartboost.chartboostmediationsdk.network.model.BannerSizeBody
import com.chartboost.chartboostmediationsdk.network.model.ChartboostMediationHeaderMap
import com.chartboost.chartboostmediationsdk.network.model.ChartboostMediationNetworkingResult
import com.chartboost.chartboostmediationsdk.utils.LogController
import com.chartboost.chartboostmediationsdk.utils.chartboostMediationJson
import kotlinx.serialization.SerializationException
import java.net.UnknownHostException

internal suspend fun ChartboostMediationNetworking.trackAdaptiveBannerSize(
    loadId: String,
    appSetId: String,
    bannerSizeBody: BannerSizeBody
): ChartboostMediationNetworkingResult<Unit> {
    // If the call throws, the catch returns early, so the code below always has a response to
    // read.
    val response = try {
        api.trackAdaptiveBannerSize(
            endpoint = Endpoints.Event.BANNER_SIZE.endpoint,
            headers = ChartboostMediationHeaderMap.ChartboostMediationAdLifecycleHeaderMap(
                loadId = loadId,
                appSetId = appSetId,
                queueId = null,
                adType = "ADAPTIVE_BANNER",
                appId = ChartboostMediationSdk.getAppId().orEmpty()
            ),
            bannerSizeBody = bannerSizeBody
        )
    } catch (e: Throwable) {
        LogController.e("Error making network request: ${e.message}")
        // An UnknownHostException maps to NoConnectivity, and every other throwable becomes
        // NetworkingError.
        val error = when (e) {
            is UnknownHostException -> ChartboostMediationError.OtherError.NoConnectivity
            else -> ChartboostMediationError.LoadError.NetworkingError
        }
        return ChartboostMediationNetworkingResult.Failure(
            statusCode = -1, headers = null, error = error, cause = e
        )
    }

    return try {
        // The transformed error is computed for every response but is only read in the non-success
        // branch below.
        val transformedError = NetworkErrorTransformer.transform(
            response
        )
        val statusCode = response.code()
        val headers = response.headers()

        if (response.isSuccessful) {
            try {
                // Only status 200 has its body decoded; any other success code, for example 204,
                // yields a Success whose body is null.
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
                // A body that fails to decode is reported with status -1 rather than the received
                // code, though the response headers are kept.
                ChartboostMediationNetworkingResult.JsonParsingFailure(
                    statusCode = -1,
                    headers = headers,
                    error = ChartboostMediationError.OtherError.InternalError,
                    cause = e
                )
            } catch (e: Throwable) {
                ChartboostMediationNetworkingResult.Failure(
                    statusCode = -1,
                    headers = headers,
                    error = ChartboostMediationError.OtherError.InternalError,
                    cause = e
                )
            }
        } else {
            // For a non-success code such as 500, the Failure keeps 500 and uses the transformer's
            // error, falling back to InternalError when that is null.
            ChartboostMediationNetworkingResult.Failure(
                statusCode = statusCode,
                headers = headers,
                error = transformedError?.chartboostMediationError
                    ?: ChartboostMediationError.OtherError.InternalError
            )
        }
    } catch (e: Throwable) {
        LogController.e("Error making network request: ${e.message}")
        val error = when (e) {
            is UnknownHostException -> ChartboostMediationError.OtherError.NoConnectivity
            else -> ChartboostMediationError.LoadError.NetworkingError
        }
        ChartboostMediationNetworkingResult.Failure(
            statusCode = -1, headers = null, error = error, cause = e
        )
    }
}
