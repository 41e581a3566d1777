/*
 * Reports that a placement's ad queue started or ended, sending the queue's capacity, depth and
 * optional maximum size, and turns the outcome into a ChartboostMediationNetworkingResult without
 * throwing. isRunning alone picks the endpoint. queueId is sent both as the auction ID header and
 * in the body, so the two always match. The response handling follows the other event calls: a 2xx
 * code gives Success, and only a 200 body is decoded. Decode errors give JsonParsingFailure, while
 * other errors after the response and non-2xx codes give Failure. Exceptions from the call give a
 * Failure with code -1 and no headers.
 */
package com.chartboost.chartboostmediationsdk.network

import com.chartboost.chartboostmediationsdk.ChartboostMediationSdk
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError
import com.chartboost.chartboostmediationsdk.network.model.ChartboostMediationHeaderMap
import com.chartboost.chartboostmediationsdk.network.model.ChartboostMediationNetworkingResult
import com.chartboost.chartboostmediationsdk.network.model.QueueRequestBody
import com.chartboost.chartboostmediationsdk.utils.chartboostMediationJson
import com.chartboost.chartboostmediationsdk.utils.LogController

import java.net.UnknownHostException

import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.internal.UnitSerializer

internal suspend fun makeQueueRequestSafeApiCall(
    placement: String,
    actualMaxQueueSize: Int?,
    queueCapacity: Int,
    queueDepth: Int,
    queueId: String,
    isRunning: Boolean,
    appSetId: String,
    adType: String,
) = try {
    // When isRunning is true the request goes to START_QUEUE, and when it is false it goes to
    // END_QUEUE. A null actualMaxQueueSize is passed through unchanged as maximumQueueSize, and a
    // missing app ID becomes an empty string.
    ChartboostMediationNetworking.api.trackQueueRequest(
        url = if (isRunning) Endpoints.Event.START_QUEUE.getEndpoint() else Endpoints.Event.END_QUEUE.getEndpoint(),
        headerMap = ChartboostMediationHeaderMap.ChartboostQueueRequestMediationHeaderMap(
            auctionId = queueId,
            appSetId = appSetId,
            adFormat = adType,
            appId = ChartboostMediationSdk.getAppId() ?: ""
        ),
        body = QueueRequestBody(
            placement = placement,
            queueId = queueId,
            queueCapacity = queueCapacity,
            queueDepth = queueDepth,
            maximumQueueSize = actualMaxQueueSize
        )
    )
        .let { response ->
            val networkError = NetworkErrorTransformer.transform(response)
            // Any 2xx counts here, so a 202 gives Success with a null body and skips decoding.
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
                    // Catches any other failure while building the success, for example a body
                    // that is not a String, which makes the cast throw.
                    ChartboostMediationNetworkingResult.Failure(
                        -1,
                        response.headers(),
                        ChartboostMediationError.OtherError.InternalError,
                        e
                    )
                }
            } else {
                // Keeps the server's status code; InternalError is the fallback when
                // NetworkErrorTransformer gives no mapped error.
                ChartboostMediationNetworkingResult.Failure(
                    response.code(),
                    response.headers(),
                    networkError?.chartboostMediationError
                        ?: ChartboostMediationError.OtherError.InternalError
                )
            }
        }
} catch (e: Throwable) {
    // Covers failures before any response, such as DNS lookup errors: an UnknownHostException
    // becomes NoConnectivity, anything else becomes NetworkingError, and the code is -1 with null
    // headers.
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
