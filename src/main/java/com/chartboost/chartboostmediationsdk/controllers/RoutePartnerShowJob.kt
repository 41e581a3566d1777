/*
 * Runs one show attempt and publishes its metrics. It creates a single SHOW Metrics record and, if
 * the partner has an adapter, runs routePartnerShowAttempt within the configured show timeout.
 * Whether the attempt finishes, times out or finds no adapter, the result holder receives a
 * PartnerShowResult with that set, which is then posted with loadId.
 */
package com.chartboost.chartboostmediationsdk.controllers

import android.app.Activity

import com.chartboost.chartboostmediationsdk.controllers.PartnerController.PartnerShowResult
import com.chartboost.chartboostmediationsdk.domain.AppConfigStorage
import com.chartboost.chartboostmediationsdk.domain.Metrics
import com.chartboost.chartboostmediationsdk.domain.MetricsManager
import com.chartboost.chartboostmediationsdk.domain.PartnerAd
import com.chartboost.chartboostmediationsdk.network.Endpoints

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun PartnerController.routePartnerShowJob(
    partnerAd: PartnerAd,
    internalAdShowResult: Ref.ObjectRef<PartnerShowResult?>,
    loadId: String?,
    auctionIdentifier: String?,
    activity: Activity
) {
    val metricsDataSet = mutableSetOf<Metrics>().apply {
        add(Metrics(partnerAd.request.partnerId, Endpoints.Event.SHOW).also { metrics ->
            val partnerAdapter = this@routePartnerShowJob.adapters[partnerAd.request.partnerId]
            // With no adapter, the record keeps only its partner id and event, and no error is set
            // on it here.
            if (partnerAdapter != null) {
                metrics.auctionId = auctionIdentifier
                // The show timeout is stored in seconds; for example, 5 gives 5000 ms. On timeout
                // the result is dropped, but any fields the attempt already wrote stay on the
                // record.
                withTimeoutOrNull(AppConfigStorage.showTimeoutSeconds * 1_000L) {
                    this@routePartnerShowJob.routePartnerShowAttempt(
                        metrics, partnerAdapter, activity, partnerAd
                    )
                }
            }
        })
    }
    internalAdShowResult.element = PartnerShowResult(partnerAd, metricsDataSet)
    MetricsManager.postMetricsData(metricsDataSet, loadId)
}
