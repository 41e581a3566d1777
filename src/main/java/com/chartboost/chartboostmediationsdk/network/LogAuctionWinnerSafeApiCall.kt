/*
 * Reports an auction's winning bids to the winner event endpoint and turns every outcome into a
 * ChartboostMediationNetworkingResult, so no exception escapes to the caller. The load ID is sent
 * as the auction ID header, and the bids are wrapped as the request body. A returned response is
 * sorted in a fixed order: a 2xx code gives Success, a decode error gives JsonParsingFailure, any
 * other error while building the success gives Failure, and a non-2xx code gives Failure with the
 * server's status. Exceptions thrown by the call itself go to the outer catch.
 */
package com.chartboost.chartboostmediationsdk.network

import com.chartboost.chartboostmediationsdk.ChartboostMediationSdk
import com.chartboost.chartboostmediationsdk.domain.Bids
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError
import com.chartboost.chartboostmediationsdk.network.model.AuctionWinnerRequestBody
import com.chartboost.chartboostmediationsdk.network.model.ChartboostMediationHeaderMap
import com.chartboost.chartboostmediationsdk.network.model.ChartboostMediationNetworkingResult
import com.chartboost.chartboostmediationsdk.utils.chartboostMediationJson
import com.chartboost.chartboostmediationsdk.utils.LogController

import java.net.UnknownHostException

import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.internal.UnitSerializer

internal suspend fun logAuctionWinnerSafeApiCall(
    bids: Bids,
    loadId: String,
    appSetId: String,
    adType: String,
) = try {
    // A missing app ID becomes an empty string so the header map can still be built, and no
    // request identifier is sent.
    ChartboostMediationNetworking.api.logAuctionWinner(
        url = Endpoints.Event.WINNER.getEndpoint(),
        headerMap = ChartboostMediationHeaderMap.ChartboostMediationAdLifecycleHeaderMap(
            auctionId = loadId,
            appSetId = appSetId,
            requestIdentifier = null,
            adFormat = adType,
            appId = ChartboostMediationSdk.getAppId() ?: ""
        ),
        body = AuctionWinnerRequestBody(bids)
    )
        .let { response ->
            val networkError = NetworkErrorTransformer.transform(response)
            // isSuccessful covers every 2xx code, so a 204, for example, becomes Success with a
            // null body and is never decoded.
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
                    // The status code is replaced by -1 here, while the headers of the received
                    // response are kept.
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
                // networkError is computed for every response but only read here; when the
                // transformer maps nothing, InternalError is used instead.
                ChartboostMediationNetworkingResult.Failure(
                    response.code(),
                    response.headers(),
                    networkError?.chartboostMediationError
                        ?: ChartboostMediationError.OtherError.InternalError
                )
            }
        }
} catch (e: Throwable) {
    // Reached when the request throws before any response exists, so the result has code -1 and no
    // headers; an UnknownHostException counts as NoConnectivity, and anything else counts as
    // NetworkingError.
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
