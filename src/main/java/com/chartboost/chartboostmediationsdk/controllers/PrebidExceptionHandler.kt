/*
 * Handles an uncaught exception in a prebid coroutine by posting one failed PREBID metrics event
 * keyed by the request's load id. Unlike the load handler, it sets no shared result and sends no
 * partner or auction id.
 */
package com.chartboost.chartboostmediationsdk.controllers

import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationAdException
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError
import com.chartboost.chartboostmediationsdk.domain.MetricsManager
import com.chartboost.chartboostmediationsdk.domain.PartnerAdPreBidRequest
import com.chartboost.chartboostmediationsdk.network.Endpoints

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

internal class PrebidExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val request: PartnerAdPreBidRequest,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // A ChartboostMediationAdException keeps its own error; any other throwable is reported as
        // PrebidError.Exception.
        MetricsManager.postMetricsDataForFailedEvent(
            partnerId = null,
            event = Endpoints.Event.PREBID,
            auctionId = null,
            error = (exception as? ChartboostMediationAdException)?.chartboostMediationError
                ?: ChartboostMediationError.PrebidError.Exception,
            errorMessage = exception.message,
            loadId = request.loadId,
        )
    }
}
