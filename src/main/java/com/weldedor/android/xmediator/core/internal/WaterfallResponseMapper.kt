/*
 * Turns a waterfall response and its bid lists into an InternalLoadResult. create first gathers
 * stats extras, then loads bidding params again for the stats field, so loadBiddingParams runs
 * twice per call. It also derives a lifecycle id marked when the waterfall was cached, and an ad
 * configuration whose impression timeout comes from the winner's params.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.XMediatorToggles

/** The name the waterfall loaders give the same mapper. */
internal typealias InternalLoadResultFactory = WaterfallResponseMapper

internal class WaterfallResponseMapper(
    private val statsRepository: SessionRepository,
) {

    private suspend fun collectStatsExtras(
        waterfall: Waterfall,
        waterfallType: ResolutionSpeed,
        placementId: String,
        adType: AdType,
    ): Map<String, Any> {

        // waterfall_type is always present; when the populate toggle is off, it is the only entry.
        val statsExtras = mutableMapOf<String, Any>("waterfall_type" to waterfallType.name)
        if (!XMediatorToggles.isPopulateExtrasEnabled) {
            return statsExtras
        }

        val confidenceTimeout = waterfall.confidenceTimeout
        // Long.MAX_VALUE is reported as -1, and any other timeout is reported as is.
        statsExtras["waterfall_confidence_timeout"] = if (confidenceTimeout == Long.MAX_VALUE) -1L else confidenceTimeout

        val allStats = statsRepository.loadBiddingParams(placementId)
        // Stored CPM and impression count stats are exposed under "bta" keys
        val statsData = buildMap {
            // Renames keys, for example hist_cpm_last to bta_hist_cpm and impression_count to
            // bta_count; if two keys map to the same name, the one put later wins.
            allStats.forEach { (key, value) ->
                val newKey = when {
                    key.contains("cpm_last") -> "bta${if (key.contains("hist_")) "_hist" else ""}_cpm"
                    key.contains("impression_count") -> "bta${if (key.contains("hist_")) "_hist" else ""}_count"
                    else -> key
                }
                put(newKey, value)
            }
        }

        statsExtras.putAll(statsData)
        // notifyParams are added last, so their entries overwrite any stats keys or waterfall_type
        // with the same name.
        waterfall.notifyParams?.let { statsExtras.putAll(it) }

        return statsExtras
    }

    suspend fun create(
        placementId: String,
        adType: AdType,
        waterfall: Waterfall,
        customProperties: CustomProperties,
        instances: List<Bid2>,
        extraInstances: List<Bid2>,
        winnerConfiguration: AdLoadRequest?,
        waterfallType: ResolutionSpeed,
        extraInstanceType: ResolutionSpeed,
    ): InternalLoadResult {
        val waterfallId = waterfall.id
        val statsExtras = collectStatsExtras(waterfall, waterfallType, placementId, adType)
        val biddingParams = statsRepository.loadBiddingParams(placementId)

        val waterfallLifecycle = buildString {
            append(waterfall.lifecycleId)

            // The comparison with true means null params or a non-Boolean value add no suffix,
            // while lifecycleId abc with the flag gives abc-cached.
            if (waterfall.notifyParams?.get("cached_waterfall") == true) {
                append("-cached")
            }
        }

        // The timeout is parsed from the param's text: 120 gives 120, while a missing param or a
        // value such as 12.5 falls back to 50.
        val adConfig = AdConfiguration(
            autoRefresh = waterfall.autoRefresh,
            impressionTimeout = winnerConfiguration?.params?.get("impression_timeout")?.toString()?.toLongOrNull() ?: 50L,
        )

        // This is null when there is no winner configuration.
        val viewabilityCfg = winnerConfiguration?.viewabilityConfiguration

        return InternalLoadResult(
            placementId = placementId,
            waterfallId = waterfallId,
            instances = instances,
            extraInstances = extraInstances,
            lifecycleId = waterfallLifecycle,
            extras = statsExtras,
            stats = biddingParams,
            customProperties = customProperties,
            notifyParams = waterfall.notifyParams,
            adConfiguration = adConfig,
            viewabilityConfiguration = viewabilityCfg,
            waterfallType = waterfallType,
            extraInstanceType = extraInstanceType,
            adType = adType,
        )
    }
}
