package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.HttpError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.handleRequest

/**
 * Maps each domain batch event to its wire DTO and posts all of them in one request. Failures are
 * turned into an Either by handleRequest.
 */
class EventBatchSender(private val batchEventsApi: BatchEventsApi) : BatchSender {

    override suspend fun sendBatch(batchRequest: BatchRequest): Either<HttpError, Unit> = handleRequest {
        val eventsDto = batchRequest.events.map { batchEvent ->
            val eventCompletionTime = batchEvent.timestamp
            val timeSinceSessionStart = eventCompletionTime - batchEvent.timestamp
            val loadResult = batchEvent.loadResult

            BatchEventDTO(
                batchEvent.id,
                batchEvent.eventType.name,
                timeSinceSessionStart,
                batchEvent.placementId,
                batchEvent.sessionId,
                loadResult.waterfallId,
                loadResult.lifecycleId,
                loadResult.instances.toInstanceDtos(),
                loadResult.extraInstances.toInstanceDtos(),
                loadResult.primaryIndex.takeIf { batchEvent.winningBid == null },
                (batchEvent.winningBid ?: loadResult.primaryInstance)?.toNotifyBid(),
                loadResult.waterfallType.value,
                loadResult.extraInstanceType.value,
                loadResult.run {
                    // The ad space is added under "app_ad_space" only when present. On a key
                    // clash, the ad space wins over custom properties.
                    customProperties.all
                        .plus(batchEvent.adSpace?.let { mapOf("app_ad_space" to it) }.orEmpty())
                },
                batchEvent.userProperties.run {
                    // A blank or null user id is left out. Custom properties are added afterwards,
                    // so they override "app_user_id" on a key clash.
                    linkedMapOf<String, Any?>(
                        *listOfNotNull(
                            userId?.takeIf { it.isNotBlank() }?.let { "app_user_id" to userId },
                        ).toTypedArray(),
                    ).plus(customProperties.all)
                },
                batchEvent.adType.value,
                ConnectionInfo.consentStoreFactory.create(batchEvent.device),
                if (XMediatorToggles.isDynamicStatsEnabled) {
                    batchEvent.dynamicStats
                } else {
                    loadResult.stats
                },
                ConsentPayload.FACTORY.fromCmpConsent(batchEvent.consent),
                loadResult.notifyParams.orEmpty(),
                batchEvent.showDetails?.let { showDetails -> ShowErrorMapper.toRecord(showDetails) },
                adOpportunityReport = batchEvent.adOpportunityReport?.let { report ->
                    AdOpportunityReportData(
                        readyChecks = report.readyChecks,
                        notReadyChecks = report.notReadyChecks,
                        failToShowCount = report.failToShows,
                        timeUntilFirstCheckMillis = report.timeUntilFirstCheck?.inWholeMilliseconds,
                        timeUntilLastCheckMillis = report.timeUntilLastCheck?.inWholeMilliseconds,
                    )
                }.let { reportData ->
                    if (reportData != null || batchEvent.showDetails?.showTime != null) {
                        AdOpportunityWrapper(
                            reportData,
                            batchEvent.showDetails?.showTime,
                        )
                    } else {
                        null
                    }
                },
                lifetimeScope = LifetimeScope(
                    totalTimeMs = batchEvent.globalStats.lifetimeStatsReport.totalTime.inWholeSeconds,
                    maxTimeMs = batchEvent.globalStats.lifetimeStatsReport.maxTime.inWholeSeconds,
                    count = batchEvent.globalStats.lifetimeStatsReport.count,
                ),
                sessionScope = SessionScopeDto.Mapper.fromDto(batchEvent.sessionScope),
                discardedCachedInstanceDtos = batchEvent.discardedCachedInstances?.map { instance ->
                    DiscardedCachedInstanceDto(
                        id = instance.id,
                        lossEcpm = instance.lossEcpm,
                        notifyParams = instance.notifyParams,
                    )
                },
            )
        }

        val response = batchEventsApi.send(
            BatchRequestDTO(
                eventsDto,
                batchRequest.appDetails.toAppInfo(),
                batchRequest.appDetails.toSdkVersions(),
            ),
        )

        // Throwing here lets handleRequest report a non-2xx response as an error instead of a
        // successful Unit.
        if (!response.isSuccessful) {
            throw Exception("Error sending batch. Request failed: code = ${response.code()}")
        }
    }
}
