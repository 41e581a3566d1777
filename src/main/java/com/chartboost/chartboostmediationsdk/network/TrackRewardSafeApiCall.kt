/*
 * Reports a reward for one auction to the fixed REWARD endpoint and turns the reply into a
 * ChartboostMediationNetworkingResult<Unit> instead of throwing. Its request flow and result
 * mapping are the same as in trackPartnerImpressionSafeApiCall; only the endpoint, the API method
 * and the body type differ. The auction ID is the sole body field, and the IDs, ad type and SDK
 * app ID go in the lifecycle headers.
 */
package com.chartboost.chartboostmediationsdk.network

import com.chartboost.chartboostmediationsdk.ChartboostMediationSdk
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError
import com.chartboost.chartboostmediationsdk.network.model.ChartboostMediationHeaderMap
import com.chartboost.chartboostmediationsdk.network.model.ChartboostMediationNetworkingResult
import com.chartboost.chartboostmediationsdk.network.model.SimpleTrackingRequestBody
import com.chartboost.chartboostmediationsdk.utils.chartboostMediationJson
import com.chartboost.chartboostmediationsdk.utils.LogController

import java.net.UnknownHostException

import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.internal.UnitSerializer

/**
 * Takes no queue ID, so the lifecycle header map is built without one.
 */
internal suspend fun trackRewardSafeApiCall(
    auctionId: String,
    loadId: String,
    appSetId: String,
    adType: String
): ChartboostMediationNetworkingResult<Unit> {
    // The outer try turns any throwable, from body building through the call itself, into a
    // Failure result.
    return try {
        // SimpleTrackingRequestBody wraps just the auction ID.
        val requestBody = SimpleTrackingRequestBody(auctionId)
        // An absent app ID is sent as an empty string rather than stopping the request.
        val response = ChartboostMediationNetworking.api.trackReward(
            endpoint = Endpoints.Event.REWARD.endpoint,
            headers = ChartboostMediationHeaderMap.ChartboostMediationAdLifecycleHeaderMap(
                loadId = loadId,
                appSetId = appSetId,
                adType = adType,
                appId = ChartboostMediationSdk.getAppId() ?: ""
            ),
            body = requestBody
        )

        // Computed for every response, but used only in the unsuccessful branch.
        val networkError = NetworkErrorTransformer.transform(response)
        if (response.isSuccessful) {
            try {
                ChartboostMediationNetworkingResult.Success(
                    response.code(),
                    response.headers(),
                    // Only a 200 response carries a body to decode.
                    if (response.code() == 200) {
                        // A null body becomes an empty string before it is decoded as a nullable
                        // Unit; invalid JSON raises SerializationException.
                        chartboostMediationJson.decodeFromString(
                            deserializer = UnitSerializer.nullable,
                            string = response.body().orEmpty()
                        )
                    } else {
                        // Successful codes other than 200, for example 204, give Success with a
                        // null value and skip decoding.
                        null
                    }
                )
            } catch (e: SerializationException) {
                // Reported with code -1 rather than the HTTP status, with the response headers
                // kept.
                ChartboostMediationNetworkingResult.JsonParsingFailure(
                    -1,
                    response.headers(),
                    ChartboostMediationError.OtherError.InternalError,
                    e
                )
            } catch (e: Throwable) {
                // Other throwables raised while building Success are caught here, so their headers
                // survive.
                ChartboostMediationNetworkingResult.Failure(
                    code = -1,
                    headers = response.headers(),
                    chartboostMediationError = ChartboostMediationError.OtherError.InternalError,
                    cause = e
                )
            }
        } else {
            // A non-successful reply keeps its HTTP code and falls back to InternalError when no
            // mapped error is found.
            ChartboostMediationNetworkingResult.Failure(
                code = response.code(),
                headers = response.headers(),
                chartboostMediationError = networkError?.chartboostMediationError
                    ?: ChartboostMediationError.OtherError.InternalError
            )
        }
    } catch (e: Throwable) {
        // Logs only the message; the throwable is returned as the cause.
        LogController.e("Error making network request: ${e.message}")
        // Headers are null because no response was received. A failed host lookup becomes
        // NoConnectivity, and any other throwable becomes NetworkingError.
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
