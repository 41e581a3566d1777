/*
 * Handles uncaught failures of a show coroutine. It posts a failed SHOW event with
 * ShowError.Exception and the exception's message, falling back to the generic message when that
 * is null. It then replaces the shared result with a PartnerShowResult that holds one failed
 * Metrics record. Code that reads internalAdShowResult afterwards therefore finds a failure result
 * rather than whatever the job left.
 */
package com.chartboost.chartboostmediationsdk.controllers

import com.chartboost.chartboostmediationsdk.controllers.PartnerController.PartnerShowResult
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.ShowError
import com.chartboost.chartboostmediationsdk.domain.Metrics
import com.chartboost.chartboostmediationsdk.domain.MetricsManager
import com.chartboost.chartboostmediationsdk.domain.PartnerAd
import com.chartboost.chartboostmediationsdk.network.Endpoints

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineExceptionHandler

class RouteShowExceptionHandler(
    private val partnerAd: PartnerAd,
    private val auctionIdentifier: String?,
    private val internalAdShowResult: Ref.ObjectRef<PartnerShowResult?>
) : CoroutineExceptionHandler, AbstractCoroutineContextElement(
    CoroutineExceptionHandler
) {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable
    ) {
        // This failed event carries only partner id, auction id, error and partner placement; it
        // has no size, line item or load id.
        MetricsManager.postMetricsDataForFailedEvent (partnerAd.request.partnerId,
            Endpoints.Event.SHOW,
            auctionIdentifier,
            ShowError.Exception,
            exception.message ?: ShowError.Exception.message,
            partnerPlacement = partnerAd.request.partnerPlacement,
        )
        // A fresh record is built instead of reusing the job's set, so metrics the job gathered
        // before it failed are not part of this result.
        internalAdShowResult.element = run {
            setOf(Metrics(partnerAd.request.partnerId, Endpoints.Event.SHOW).apply {
                success = false
                auctionId = auctionIdentifier
                chartboostMediationError = ShowError.Exception
                chartboostMediationErrorMessage = exception.message ?: ShowError.Exception.message
            })
        }.let { PartnerShowResult(partnerAd, it) }
    }
}
