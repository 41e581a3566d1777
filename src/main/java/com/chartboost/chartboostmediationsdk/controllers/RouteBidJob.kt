/*
 * Fetches bidder information for every adapter key the controller holds, in parallel on the IO
 * dispatcher and under the controller's prebid timeout, then posts a single metrics batch for the
 * round.
 */
package com.chartboost.chartboostmediationsdk.controllers

import android.content.Context

import com.chartboost.chartboostmediationsdk.domain.Metrics
import com.chartboost.chartboostmediationsdk.domain.MetricsManager
import com.chartboost.chartboostmediationsdk.domain.PartnerAdPreBidRequest
import com.chartboost.chartboostmediationsdk.network.Endpoints

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

internal suspend inline fun routeBidJob(
    request: PartnerAdPreBidRequest,
    controller: PartnerController,
    bidTokens: ConcurrentHashMap<String, Map<String, String>>,
    context: Context,
) {
    // Each entry is added before its fetch starts, so adapters that time out still appear in the
    // posted batch.
    val metricsSet = mutableSetOf<Metrics>()
    withContext(Dispatchers.IO) {
        // One prebid fetch per adapter; metrics are posted once all finish or the timeout hits.
        withTimeoutOrNull(controller.prebidFetchTimeoutMs) {
            // Creates one Metrics object per adapter key; an empty adapter map gives an empty
            // batch and nothing to await.
            val deferredBidderTokenFetchJobs = controller.adapters.keys.map { partnerId ->
                val metrics = Metrics(
                    partnerId = partnerId,
                    event = Endpoints.Event.PREBID,
                )
                metricsSet.add(metrics)
                async {
                    fetchBidderInformation(
                        controller = controller,
                        partnerId = partnerId,
                        metrics = metrics,
                        bidTokens = bidTokens,
                        context = context,
                        request = request,
                    )
                }
            }

            // If the timeout fires, withTimeoutOrNull cancels the pending fetches and returns null
            // without raising an error here.
            deferredBidderTokenFetchJobs.awaitAll()
        }
    }

    MetricsManager.postMetricsData(metricsSet, loadId = request.loadId)
}
