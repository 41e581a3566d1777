/*
 * Builds a snapshot of two caches, loaded ads and available ad sources, for a cache report tagged
 * with a phase. createCacheReport runs each source through filterAndLimit with its own config,
 * partner-name getter and mapping to CacheInstanceDTO, then wraps both results in CachesState. A
 * side with no config or no repository yields null. The whole report is null when the toggle is
 * off or both configs are absent.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal class CacheReportBuilder(
    private val adConfig: CacheReportConfig?,
    private val instanceConfig: CacheReportConfig?,
    private val adRepository: AdCacheEntry?,
    private val instanceRepository: AdSourceProvider?,
) {
    internal fun createCacheReport(
        phase: String,
    ): CachesState? {
        if (!XMediatorToggles.sendCacheReport) return null
        if (this.adConfig == null && instanceConfig == null) return null

        XMediatorLogger.info(Category.cacheReport) { "Created with ad Config: ${this.adConfig} & instance Config: $instanceConfig" }

        val adCacheState =
            if (this.adConfig != null && adRepository != null) {
                filterAndLimit(adRepository.getAll(), this.adConfig, { it.cacheAdInfo.name }, {
                    CacheInstanceDTO(it.cacheAdInfo.instanceId, it.cacheAdInfo.name, it.cacheAdInfo.instanceValue.ecpm.toDouble(), it.cacheAdInfo.instanceValue.priority)
                }, phase)
            } else {
                null
            }

        val instanceCacheState =
            if (this.instanceConfig != null && instanceRepository != null) {
                filterAndLimit(instanceRepository.adUnits, this.instanceConfig, { it.resolutionInfo.adapterConfiguration.name }, {
                    with(it.resolutionInfo.adapterConfiguration) { CacheInstanceDTO(id, name, ecpm.toDouble(), priority) }
                }, phase)
            } else {
                null
            }

        val cacheStatus = CachesState(adCacheState, instanceCacheState)
        XMediatorLogger.info(Category.cacheReport) { "Created status: $cacheStatus" }
        return cacheStatus
    }

    private companion object {
        // Keeps at most maxPartnerSize items per partner, filters by partner and phase, then caps the result at maxSize.
        fun <T : Any> filterAndLimit(
            items: List<T>,
            config: CacheReportConfig,
            getPartner: (T) -> String,
            transform: (T) -> CacheInstanceDTO,
            phase: String,
        ): CacheState {
            // Grouping also reorders the items so that each partner's entries sit together, in
            // order of first appearance. Example: items from partners A, A, A, B with
            // maxPartnerSize 2, partnerFilter [B] and maxSize 5. Grouping and the per-partner cap
            // give A, A, B, and filtering leaves B, so there is one instance. size still reports
            // 4, the unfiltered count.
            val limitedCache =
                items
                    .groupBy { getPartner(it) }
                    .flatMap { (_, slots) ->
                        slots.take(config.maxPartnerSize ?: slots.size)
                    }.filter { slot ->
                        val partnerId = getPartner(slot)
                        val matchesPartner = config
                            .partnerFilter
                            ?.takeIf { it.isNotEmpty() }
                            ?.contains(partnerId)
                            ?: true
                        // An empty phases list matches every phase, just as a null or empty
                        // partnerFilter matches every partner.
                        val matchesPhase = config.phases.isEmpty() || config.phases.contains(phase)
                        matchesPartner && matchesPhase
                    }.map { transform(it) }
                    .take(config.maxSize ?: items.size)

            return CacheState(
                size = items.size,
                instances = limitedCache,
            )
        }
    }
}
