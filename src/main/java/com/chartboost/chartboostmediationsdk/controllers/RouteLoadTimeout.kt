/*
 * Limits a load attempt to the timeout that getLoadTimeoutMs gives for the request's format.
 * routeLoadMetrics reports through result; when the limit expires first, the block yields null.
 * The fallback then posts a failed LOAD event with AdRequestTimeout and overwrites result with the
 * matching failure. Unlike the missing-adapter path, this event also carries network type, line
 * item and partner placement.
 */
package com.chartboost.chartboostmediationsdk.controllers

import android.content.Context

import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdView
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationAdException
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.AdRequestTimeout
import com.chartboost.chartboostmediationsdk.domain.Metrics
import com.chartboost.chartboostmediationsdk.domain.MetricsManager
import com.chartboost.chartboostmediationsdk.domain.PartnerAd
import com.chartboost.chartboostmediationsdk.domain.PartnerAdLoadRequest
import com.chartboost.chartboostmediationsdk.network.Endpoints

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun PartnerController.routeLoadTimeout(
    request: PartnerAdLoadRequest,
    loadMetricsSet: MutableSet<Metrics>,
    auctionId: String?,
    lineItemId: String?,
    isMediation: Boolean,
    placementType: String?,
    context: Context,
    result: Ref.ObjectRef<Result<PartnerAd>>
) {
    // Null comes only from the timeout, since routeLoadMetrics returns either a duration or Unit.
    withTimeoutOrNull(getLoadTimeoutMs(request.format)) {
        this@routeLoadTimeout.routeLoadMetrics(
            request,
            loadMetricsSet,
            auctionId,
            lineItemId,
            isMediation,
            placementType,
            context,
            result,
        )
    } ?: run {
        // This follows the same adaptive-only rule as the missing-adapter path: an absent or
        // non-adaptive banner size is sent as null.
        val size = request.bannerSize?.takeIf { it.isAdaptive }
            ?.let { ChartboostMediationBannerAdView.ChartboostMediationBannerSize.asSize(it) }
        result.element = run {
            val networkType = Metrics.NetworkType.getType(isMediation)
            MetricsManager.postMetricsDataForFailedEvent(
                request.partnerId,
                Endpoints.Event.LOAD,
                auctionId,
                AdRequestTimeout,
                AdRequestTimeout.message,
                placementType,
                size,
                loadId = request.identifier,
                networkType = networkType,
                lineItemId = lineItemId,
                partnerPlacement = request.partnerPlacement,
            )
            Result.failure(ChartboostMediationAdException(AdRequestTimeout))
        }
    }
}
