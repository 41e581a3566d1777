package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.HttpError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.utils.apiRequest
import com.drabenex.xmediator.core.utils.handleRequest
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent
import retrofit2.HttpException
import retrofit2.Response

internal class EventNotifier(
    private val notifierApi: NotifierApi,
    private val uuidGenerator: UuidGenerator,
    private val dispatchers: CoroutineDispatchers,
) : NotificationSource {

    override suspend fun sendNotification(event: EventType, payload: NotificationPayload): Either<HttpError, Unit> =
        handleRequest {
            // The id is generated once outside the retry loop, so every attempt of the same
            // notification carries the same event id.
            val eventId = uuidGenerator.generate()
            // Two attempts in all: one retried try, a 2000 ms wait if it fails, then a final try
            // whose result or exception is returned.
            sendWithRetry(2, 2000L) {
                val eventName = event.toWireName()
                val adSession = mapToDto(payload)
                notifierApi.send(
                    eventId = eventId,
                    eventName = eventName,
                    adSession = adSession,
                    sessionId = payload.sessionId,
                    appKey = payload.appDetails.appKey,
                )
            }.let { response ->
                // A refused last attempt is an error too, not a sent notification.
                if (!response.isSuccessful) throw HttpException(response)
            }
        }

    // Makes times - 1 attempts, waiting delayMillis after each failed one,
    // then a final attempt whose response or exception is passed on as is.
    private suspend fun sendWithRetry(times: Int, delayMillis: Long, block: suspend () -> Response<*>): Response<*> {
        repeat(times - 1) {
            try {
                val response = block()
                if (response.isSuccessful) {
                    return response
                }
            } catch (e: Exception) {
                XMediatorLogger.error(Category.apiRequest, ErrorLogMessage(e))
                XMediatorLogger.debug(Category.apiRequest, DebugLogMessage(e))
            }
            // The wait runs only after a failed or non-successful attempt; a successful response
            // returns before reaching it.
            withContext(dispatchers.io) { delay(delayMillis) }
        }
        XMediatorLogger.warning(Category.apiRequest, RetryNotificationLogMessage)
        // The last attempt is not caught here, so its exception or unsuccessful response reaches
        // handleRequest.
        return block()
    }

    /**
     * Debug mode: logs each ad event once the event viewer has saved it.
     */
    fun notifyEvent(placement: String?, traceId: String?, eventType: ViewerEvent.Type) {
        XMediatorLogger.info(Category.notifier) { "($placement) $eventType event saved, trace id $traceId" }
    }
}

/**
 * Sends one ad event with its payload to the ad server.
 */
internal interface NotificationSource {
    suspend fun sendNotification(event: EventType, payload: NotificationPayload): Either<HttpError, Unit>
}

/**
 * Builds the event's body. The winning instance is the one that filled from the cache, or else the
 * waterfall's primary instance, whose position is then sent too.
 */
internal fun mapToDto(payload: NotificationPayload): AdSessionDto = with(payload) {
    AdSessionDto(
        sessionId = sessionId,
        appInfo = appDetails.toAppInfo(),
        sdkInfo = appDetails.toSdkVersions(),
        placementId = placementId,
        lifecycleId = loadResult.lifecycleId,
        waterfallId = loadResult.waterfallId,
        waterfall = ErrorMapper.toInstanceInfoList(loadResult.instances),
        waterfallPosition = loadResult.primaryIndex.takeIf { winnerInstance == null },
        winningInstance = (winnerInstance ?: loadResult.primaryInstance)?.let(ErrorMapper::toInstanceInfo),
        // The ad space goes under "app_ad_space"; a blank user id is left out of the user properties.
        customEventProperties = loadResult.customProperties.all + adSpace?.let { mapOf("app_ad_space" to it) }.orEmpty(),
        userProperties = listOfNotNull(userProperties.userId?.takeIf { it.isNotBlank() }?.let { "app_user_id" to it })
            .toMap() + userProperties.customProperties.all,
        type = type.value,
        device = DeviceDTO.from(device),
        stats = stats,
        notifyParams = loadResult.notifyParams.orEmpty(),
        showDetails = showDetails?.toRecord(),
        extraInstances = ErrorMapper.toInstanceInfoList(loadResult.extraInstances),
        extraInstanceType = loadResult.extraInstanceType.value,
        waterfallResultType = loadResult.waterfallType.value,
        consentInformation = ConsentPayload.fromCmpConsent(consent),
        lcsStats = adOpportunityReport?.run {
            AdOpportunityWrapper(
                AdOpportunityReportData(
                    readyChecks, notReadyChecks, failToShows,
                    timeUntilFirstCheck?.inWholeMilliseconds, timeUntilLastCheck?.inWholeMilliseconds,
                ),
            )
        },
        ltsStats = globalStatsReport.lifetimeStatsReport.toDto(),
        discardedBidInstances = discardedCachedInstances?.map { DiscardedCachedInstanceDto(it.id, it.lossEcpm, it.notifyParams) },
        snsInfo = SessionScopeDto.Mapper.fromDto(sessionScope),
    )
}
