/*
 * Handles an uncaught exception in a partner ad load coroutine. It first posts a failed LOAD
 * metrics event, then writes a failed Result into the shared result reference, overwriting that
 * reference's element. It acts only when it is installed in the load's coroutine context under the
 * given key.
 */
package com.chartboost.chartboostmediationsdk.controllers

import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdView
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationAdException
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError
import com.chartboost.chartboostmediationsdk.domain.Metrics
import com.chartboost.chartboostmediationsdk.domain.MetricsManager
import com.chartboost.chartboostmediationsdk.domain.PartnerAdLoadRequest
import com.chartboost.chartboostmediationsdk.network.Endpoints

import kotlin.Result
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineExceptionHandler

internal class LoadExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val request: PartnerAdLoadRequest,
    private val isMediation: Boolean,
    private val auctionId: String?,
    private val placementType: String?,
    private val lineItemId: String?,
    private val result: Ref.ObjectRef<Any>,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The event carries the exception's own mediation error if the exception is a
        // ChartboostMediationAdException, and LoadError.Exception otherwise; an
        // IllegalStateException, for example, is sent as LoadError.Exception with its message.
        MetricsManager.postMetricsDataForFailedEvent(
            partnerId = request.partnerId,
            event = Endpoints.Event.LOAD,
            auctionId = auctionId,
            error = (exception as? ChartboostMediationAdException)?.chartboostMediationError
                ?: ChartboostMediationError.LoadError.Exception,
            errorMessage = exception.message,
            placementType = placementType,
            bannerSize = request.bannerSize?.takeIf { it.isAdaptive }?.let {
                // A size is sent only for adaptive banners; a fixed size or no size gives null.
                ChartboostMediationBannerAdView.ChartboostMediationBannerSize.asSize(it)
            },
            networkType = Metrics.NetworkType.getType(isMediation),
            loadId = request.identifier,
            creativeId = lineItemId,
            partnerPlacementId = request.partnerPlacement,
        )
        // Unlike the metrics event, the stored failure always carries LoadError.Exception,
        // whatever error the exception held.
        result.element = Result.failure<ChartboostMediationAdException>(
            ChartboostMediationAdException(
                ChartboostMediationError.LoadError.Exception,
            ),
        )
    }
}
