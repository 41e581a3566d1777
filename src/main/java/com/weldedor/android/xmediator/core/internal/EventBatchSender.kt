/*
 * Turns a batch of recorded ad events into wire DTOs and posts them to the events API in a single
 * call. Each event is mapped field by field: load data comes mostly from its load result, and the
 * rest comes from the event itself. The mapped list is then wrapped with app info and SDK versions
 * taken from the batch's app details. Everything runs inside handleRequest, and a non-successful
 * HTTP response is signalled by throwing from within that block.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.HttpError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.handleRequest

internal class EventBatchSender(private val batchEventsApi: EventsApi) : ReportSender {

    override suspend fun send(batchRequest: BatchRequest): Either<HttpError, Unit> = handleRequest {
        // Produces one DTO per event in the batch's order; an empty batch still sends a request,
        // with an empty event list.
        val eventsDto = batchRequest.events.map { batchEvent ->
            // The time from the event to its sending, so the server can date an event sent late.
            val eventCompletionTime = batchRequest.timestamp
            // With a batch timestamp of 5000 and an event timestamp of 4200 this is 800, in
            // whatever unit the two timestamps share.
            val timeSinceSessionStart = eventCompletionTime - batchEvent.timestamp
            val loadResult = batchEvent.result

            BatchEventDTO(
                batchEvent.id,
                batchEvent.event.toWireName(),
                timeSinceSessionStart,
                batchEvent.sessionId,
                batchEvent.placementId,
                loadResult.lifecycleId,
                loadResult.waterfallId,
                ErrorMapper.toInstanceInfoList(loadResult.instances),
                ErrorMapper.toInstanceInfoList(loadResult.extraInstances),
                loadResult.primaryIndex.takeIf { batchEvent.winnerInstance == null },
                (batchEvent.winnerInstance ?: loadResult.primaryInstance)?.let(ErrorMapper::toInstanceInfo),
                loadResult.waterfallType.value,
                loadResult.extraInstanceType.value,
                loadResult.run {
                    // Adds the app_ad_space entry only when adSpace is non-null; because it is
                    // added last, it replaces any custom property with the same key.
                    customProperties.all
                        .plus(batchEvent.adSpace?.let { mapOf("app_ad_space" to it) }.orEmpty())
                },
                batchEvent.userProperties.run {
                    // Starts with app_user_id only when userId is neither null nor blank. Custom
                    // properties are added after it, so a custom key of the same name would
                    // replace it.
                    linkedMapOf<String, Any?>(
                        *listOfNotNull(
                            userId?.takeIf { it.isNotBlank() }?.let { "app_user_id" to userId },
                        ).toTypedArray(),
                    ).plus(customProperties.all)
                },
                batchEvent.type.value,
                ConnectionInfo.from(batchEvent.device),
                if (XMediatorToggles.isDynamicStatsEnabled) {
                    batchEvent.stats
                } else {
                    loadResult.stats
                },
                ConsentPayload.fromCmpConsent(batchEvent.consent),
                loadResult.notifyParams.orEmpty(),
                batchEvent.showDetails?.toRecord(),
                lifecycleScope = batchEvent.adOpportunityReport?.let { report ->
                    AdOpportunityReportData(
                        report.readyChecks,
                        report.notReadyChecks,
                        report.failToShows,
                        report.timeUntilFirstCheck?.inWholeMilliseconds,
                        report.timeUntilLastCheck?.inWholeMilliseconds,
                    )
                }.let { reportData ->
                    if (reportData != null || batchEvent.showDetails?.timeToShow != null) {
                        AdOpportunityWrapper(
                            reportData,
                            batchEvent.showDetails?.timeToShow,
                        )
                    } else {
                        null
                    }
                },
                lifetimeScope = LifetimeScope(
                    totalTimeSeconds = batchEvent.globalStatsReport.lifetimeStatsReport.totalTime.inWholeSeconds,
                    maxTimeSeconds = batchEvent.globalStatsReport.lifetimeStatsReport.maxTime.inWholeSeconds,
                    count = batchEvent.globalStatsReport.lifetimeStatsReport.count,
                ),
                sessionScope = SessionScopeDto.Mapper.fromDto(batchEvent.sessionScope),
                discardedCachedInstances = batchEvent.discardedCachedInstances?.map { instance ->
                    DiscardedCachedInstanceDto(
                        id = instance.id,
                        lossEcpm = instance.lossEcpm,
                        notifyParams = instance.notifyParams,
                    )
                },
            )
        }

        val response = batchEventsApi.sendEvents(
            BatchRequestDTO(
                eventsDto,
                batchRequest.appDetails.toAppInfo(),
                batchRequest.appDetails.toSdkVersions(),
            ),
        )

        // The thrown message carries only the HTTP status code; the response body is not read
        // here.
        if (!response.isSuccessful) {
            throw Exception("Error sending batch. Request failed: code = ${response.code()}")
        }
    }
}
