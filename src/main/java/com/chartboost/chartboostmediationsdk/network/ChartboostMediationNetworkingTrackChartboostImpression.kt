/*
 * Posts a Chartboost impression event for a set of bids and maps the HTTP outcome onto a
 * ChartboostMediationNetworkingResult whose body type is Unit. The bids are wrapped in an
 * ImpressionRequestBody. The headers combine the caller's load id, app set id and ad type with the
 * SDK's app id, using an empty string when no app id is set. Handling runs in two stages: a
 * guarded call whose exceptions end the function early, then a guarded read of the response. That
 * read picks Success, JsonParsingFailure or Failure from the status code and the decode outcome.
 */
package com.chartboost.chartboostmediationsdk.network

import com.chartboost.chartboostmediationsdk.ChartboostMediationSdk
import com.chartboost.chartboostmediationsdk.domain.Bids
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError
import com.chartboost.chartboostmediationsdk.network.model.ChartboostMediationHeaderMap
import com.chartboost.chartboostmediationsdk.network.model.ChartboostMediationNetworkingResult
import com.chartboost.chartboostmediationsdk.network.model.ImpressionRequestBody
import com.chartboost.chartboostmediationsdk.utils.LogController
import com.chartboost.chartboostmediationsdk.utils.chartboostMediationJson
import kotlinx.serialization.SerializationException
import java.net.UnknownHostException

/**
 * Reports a Chartboost impression for the given bids and always returns a result instead of
 * throwing. No queue id header is sent.
 */
internal suspend fun ChartboostMediationNetworking.trackChartboostImpression(bids: Bids, loadId: String, appSetId: String, adType: String): ChartboostMediationNetworkingResult<Unit> {
    // If api.trackChartboostImpression throws, the catch returns a Failure directly, so response
    // is never left unset.
    val response = try {
        api.trackChartboostImpression(
            endpoint = Endpoints.Event.HELIUM_IMPRESSION.endpoint,
            headers = ChartboostMediationHeaderMap.ChartboostMediationAdLifecycleHeaderMap(
                loadId = loadId,
                appSetId = appSetId,
                queueId = null,
                adType = adType,
                appId = ChartboostMediationSdk.getAppId().orEmpty()
            ),
            requestBody = ImpressionRequestBody(bids)
        )
    } catch (e: Throwable) {
        LogController.e("Error making network request: ${e.message}")
        // Status -1 marks that no HTTP status was received; an UnknownHostException is reported as
        // NoConnectivity and any other throwable as NetworkingError.
        val error = when (e) {
            is UnknownHostException -> ChartboostMediationError.OtherError.NoConnectivity
            else -> ChartboostMediationError.LoadError.NetworkingError
        }
        return ChartboostMediationNetworkingResult.Failure(
            statusCode = -1, headers = null, error = error, cause = e
        )
    }

    return try {
        val transformedError = NetworkErrorTransformer.transform(
            response
        )
        val statusCode = response.code()
        val headers = response.headers()

        // Success is judged by the response itself, so any code it treats as successful enters
        // this branch, not only 200.
        if (response.isSuccessful) {
            try {
                // For 200 the body is decoded as a nullable Unit, with a null body read as an
                // empty string; a code such as 204 skips decoding and gives a null body.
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
                // Decode errors are told apart from other failures by their result type, but both
                // carry status -1 with the headers kept.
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
            // Here the received status, for example 404, is kept, and the error comes from
            // NetworkErrorTransformer or defaults to InternalError.
            ChartboostMediationNetworkingResult.Failure(
                statusCode = statusCode,
                headers = headers,
                error = transformedError?.chartboostMediationError
                    ?: ChartboostMediationError.OtherError.InternalError
            )
        }
    } catch (e: Throwable) {
        // Any throwable while reading the response outside the decode block, including one from
        // the transformer, ends here as a Failure with status -1 and no headers.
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
