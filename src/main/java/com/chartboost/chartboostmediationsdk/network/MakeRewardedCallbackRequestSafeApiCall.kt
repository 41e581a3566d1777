/*
 * Sends a rewarded callback as a POST with a macro-expanded JSON body or as a plain GET, chosen by
 * the callback data's method. The outcome is wrapped in a ChartboostMediationNetworkingResult
 * without throwing. The URL is used exactly as passed in, and only the POST body goes through the
 * macro helper. Responses are sorted in the same order as the other event calls: 2xx gives
 * Success, decode errors give JsonParsingFailure, and other errors and non-2xx codes give Failure.
 */
package com.chartboost.chartboostmediationsdk.network

import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError
import com.chartboost.chartboostmediationsdk.domain.RewardedCallbackData
import com.chartboost.chartboostmediationsdk.network.model.ChartboostMediationNetworkingResult
import com.chartboost.chartboostmediationsdk.utils.chartboostMediationJson
import com.chartboost.chartboostmediationsdk.utils.LogController
import com.chartboost.chartboostmediationsdk.utils.MacroHelper

import java.net.UnknownHostException

import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.internal.UnitSerializer

internal suspend fun makeRewardedCallbackRequestSafeApiCall(
    rewardedCallbackData: RewardedCallbackData,
    url: String,
    macroHelper: MacroHelper
) = try {
    (
            if (rewardedCallbackData.method == ChartboostMediationNetworking.Method.POST) {
                // Macros in the stored body are replaced with encodeValues set to false, and then
                // the text is parsed as JSON.
                val processedBody =
                    macroHelper.replaceMacros(rewardedCallbackData.body, encodeValues = false)
                // If the expanded body is not valid JSON, parsing throws before any request is
                // sent, and the outer catch turns that into a NetworkingError failure with code
                // -1.
                ChartboostMediationNetworking.api.makeRewardedCallbackPostRequest(
                    url = url,
                    body = chartboostMediationJson.parseToJsonElement(processedBody)
                )
            } else {
                // Any method other than POST falls through to this GET, which sends no body.
                ChartboostMediationNetworking.api.makeRewardedCallbackGetRequest(url = url)
            }
        )

        .let { response ->
            val networkError = NetworkErrorTransformer.transform(response)
            // Any 2xx code is a success, but only a 200 has its body decoded; for example, a 204
            // gives Success with a null body.
            if (response.isSuccessful) {
                try {
                    // Only a 200 response carries a body to decode
                    ChartboostMediationNetworkingResult.Success(
                        response.code(),
                        response.headers(),
                        if (response.code() == 200) chartboostMediationJson.decodeFromString(
                            UnitSerializer.nullable,
                            response.body() as String? ?: ""
                        ) else null
                    )
                } catch (e: SerializationException) {
                    // The status code becomes -1 even though the received headers are kept.
                    ChartboostMediationNetworkingResult.JsonParsingFailure(
                        -1,
                        response.headers(),
                        ChartboostMediationError.OtherError.InternalError,
                        e
                    )
                } catch (e: Throwable) {
                    // Also reached when the body is not a String, because the cast then throws.
                    ChartboostMediationNetworkingResult.Failure(
                        -1,
                        response.headers(),
                        ChartboostMediationError.OtherError.InternalError,
                        e
                    )
                }
            } else {
                // Keeps the server's code and uses InternalError when the transformer maps no
                // error.
                ChartboostMediationNetworkingResult.Failure(
                    response.code(),
                    response.headers(),
                    networkError?.chartboostMediationError
                        ?: ChartboostMediationError.OtherError.InternalError
                )
            }
        }
} catch (e: Throwable) {
    // Failures without a response, including the JSON parse above, get code -1 and null headers;
    // an UnknownHostException becomes NoConnectivity, and anything else becomes NetworkingError.
    LogController.e("Error making network request: ${e.message}")
    ChartboostMediationNetworkingResult.Failure(
        -1,
        null,
        when (e) {
            is UnknownHostException -> ChartboostMediationError.OtherError.NoConnectivity
            else -> ChartboostMediationError.LoadError.NetworkingError
        },
        e
    )
}
