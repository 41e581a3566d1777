/*
 * Reports a partner impression for one auction to the fixed PARTNER_IMPRESSION endpoint and wraps
 * the reply in a ChartboostMediationNetworkingResult<Unit>. The auction ID goes in the body, and
 * the load ID, app set ID, ad type and app ID go in the lifecycle header map. The reply is mapped
 * the same way as in trackEventSafeApiCall: Success for a successful reply, Failure with the HTTP
 * code otherwise, and Failure with code -1 when the call throws.
 */
package com.chartboost.chartboostmediationsdk.network

import com.chartboost.chartboostmediationsdk.ChartboostMediationSdk
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError
import com.chartboost.chartboostmediationsdk.network.model.ChartboostMediationHeaderMap
import com.chartboost.chartboostmediationsdk.network.model.ChartboostMediationNetworkingResult
import com.chartboost.chartboostmediationsdk.network.model.PartnerImpressionRequestBody
import com.chartboost.chartboostmediationsdk.utils.chartboostMediationJson
import com.chartboost.chartboostmediationsdk.utils.LogController

import java.net.UnknownHostException

import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.internal.UnitSerializer

/**
 * Unlike trackEventSafeApiCall, this takes an adType string from the caller directly and has no
 * queue ID, so the header map is built without one.
 */
internal suspend fun trackPartnerImpressionSafeApiCall(
    auctionID: String,
    loadId: String,
    appSetId: String,
    adType: String
): ChartboostMediationNetworkingResult<Unit> {
    // Everything, including building the body, runs inside this try, so any throwable ends up as a
    // Failure result.
    return try {
        // The request body carries only the auction ID.
        val requestBody = PartnerImpressionRequestBody(auctionID)
        // The app ID falls back to an empty string when the SDK has none, so the header map can
        // still be built.
        val response = ChartboostMediationNetworking.api.trackPartnerImpression(
            endpoint = Endpoints.Event.PARTNER_IMPRESSION.endpoint,
            headers = ChartboostMediationHeaderMap.ChartboostMediationAdLifecycleHeaderMap(
                loadId = loadId,
                appSetId = appSetId,
                adType = adType,
                appId = ChartboostMediationSdk.getAppId() ?: ""
            ),
            body = requestBody
        )

        // The transformer runs on every response, but its result matters only when the reply is
        // unsuccessful.
        val networkError = NetworkErrorTransformer.transform(response)
        if (response.isSuccessful) {
            try {
                ChartboostMediationNetworkingResult.Success(
                    response.code(),
                    response.headers(),
                    // Only a 200 response carries a body to decode.
                    if (response.code() == 200) {
                        // The body is decoded as a nullable Unit, with a null body treated as an
                        // empty string; a body that cannot be parsed throws
                        // SerializationException.
                        chartboostMediationJson.decodeFromString(
                            deserializer = UnitSerializer.nullable,
                            string = response.body().orEmpty()
                        )
                    } else {
                        // A successful non-200 code yields Success with a null value, and the body
                        // is not decoded.
                        null
                    }
                )
            } catch (e: SerializationException) {
                // Code -1 marks the parse failure, while the real response headers are still
                // passed on.
                ChartboostMediationNetworkingResult.JsonParsingFailure(
                    -1,
                    response.headers(),
                    ChartboostMediationError.OtherError.InternalError,
                    e
                )
            } catch (e: Throwable) {
                // Catches any other throwable from building Success, so it keeps the headers that
                // the outer catch would drop.
                ChartboostMediationNetworkingResult.Failure(
                    code = -1,
                    headers = response.headers(),
                    chartboostMediationError = ChartboostMediationError.OtherError.InternalError,
                    cause = e
                )
            }
        } else {
            // The HTTP code is kept. InternalError is used when the transformer gives no error or
            // no mapped error.
            ChartboostMediationNetworkingResult.Failure(
                code = response.code(),
                headers = response.headers(),
                chartboostMediationError = networkError?.chartboostMediationError
                    ?: ChartboostMediationError.OtherError.InternalError
            )
        }
    } catch (e: Throwable) {
        // Only the message is logged here; the throwable itself becomes the Failure cause.
        LogController.e("Error making network request: ${e.message}")
        // No response exists on this path, so headers are null. UnknownHostException maps to
        // NoConnectivity, and anything else maps to NetworkingError.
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
