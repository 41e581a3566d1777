/*
 * Wraps one partner load attempt with metrics. When no adapter is registered for the partner, it
 * posts a failed LOAD event and stores an AdapterNotFound failure in the shared result holder.
 * Otherwise it builds a LOAD Metrics record, fills it in, runs routeLoadAttempt on the main
 * dispatcher and saves the elapsed time. The caller sees the outcome only through result; the
 * return value is the duration or Unit.
 */
package com.chartboost.chartboostmediationsdk.controllers

import android.content.Context
import android.util.Size

import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdView
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationAdException
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.AdapterNotFound
import com.chartboost.chartboostmediationsdk.domain.Metrics
import com.chartboost.chartboostmediationsdk.domain.MetricsManager
import com.chartboost.chartboostmediationsdk.domain.PartnerAd
import com.chartboost.chartboostmediationsdk.domain.PartnerAdLoadRequest
import com.chartboost.chartboostmediationsdk.network.Endpoints

import kotlin.jvm.internal.Ref
import kotlin.system.measureTimeMillis

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads through the partner's adapter and returns the load duration in milliseconds,
 * or Unit when no adapter is registered for the partner.
 */
internal suspend fun PartnerController.routeLoadMetrics(
    request: PartnerAdLoadRequest,
    loadMetricsSet: MutableSet<Metrics>,
    auctionId: String?,
    lineItemId: String?,
    isMediation: Boolean,
    placementType: String?,
    context: Context,
    result: Ref.ObjectRef<Result<PartnerAd>>
): Any {
    val partnerAdapter = adapters[request.partnerId]
        ?: run {
            // Size is reported only for adaptive banners; fixed banners and non-banner requests
            // send null.
            val size = request.bannerSize?.takeIf { it.isAdaptive }
                ?.let { ChartboostMediationBannerAdView.ChartboostMediationBannerSize.asSize(it) }
            MetricsManager.postMetricsDataForFailedEvent(
                request.partnerId,
                Endpoints.Event.LOAD,
                auctionId,
                AdapterNotFound,
                AdapterNotFound.message,
                placementType,
                size,
                loadId = request.identifier,
            )
            result.element = Result.failure(ChartboostMediationAdException(AdapterNotFound))
            // Unit is non-null, so withTimeoutOrNull in routeLoadTimeout does not treat this path
            // as a timeout.
            return Unit
        }

    val metrics = Metrics(partnerAdapter.configuration.partnerId, Endpoints.Event.LOAD).also {
        // The record joins the caller's set as soon as it is created, so it is already there if
        // the attempt below is cancelled or throws.
        loadMetricsSet.add(it)
    }.apply {
        this.auctionId = auctionId
        this.lineItemId = lineItemId
        networkType = Metrics.NetworkType.getType(isMediation)
        partnerPlacement = request.partnerPlacement
        this.placementType = placementType
        request.bannerSize?.let { size ->
            if (size.isAdaptive) {
                this.size = Size(size.width, size.height)
            }
        }
    }
    // If a timeout cancels the attempt, measureTimeMillis never returns and duration stays unset.
    return measureTimeMillis {
        withContext(Dispatchers.Main) {
            this@routeLoadMetrics.routeLoadAttempt(
                metrics,
                partnerAdapter,
                context,
                request,
                this@routeLoadMetrics,
                auctionId,
                result,
            )
        }
    }.also { metrics.duration = it }
}
