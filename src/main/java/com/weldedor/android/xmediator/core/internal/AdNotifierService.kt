/*
 * Records the events of one ad's life, from creation and failed requests through load results to
 * show outcomes. Each event becomes an EventPayload that sendEvent saves to the event viewer store
 * through SaveViewerEventAction and, in debug mode, also hands to the EventNotifier. Load results
 * also go to the ActionHandler, when one is set, as a LoadAndNotifyAction whose payload block runs
 * later inside a coroutine. Both routes launch on this service's own scope, so callers never wait
 * for an event to be saved or sent.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.EventPayload
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.EventPayloadFactory
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.action.SaveViewerEvent
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AdNotifierService(
    val payloadFactory: LoadEventPayloadFactory,
    val eventFilter: EventFilter,
    val loadSettings: ActionHandler?,
    val eventPayloadFactory: EventPayloadFactory,
    val notifierRepository: EventNotifier,
    val saveViewerEvent: SaveViewerEvent,
    val debugMode: Boolean,
    val placement: String?,
    private val discardedCachedInstancesRepository: DiscardedInstancesRepository,
    dispatcher: CoroutineDispatcher,
) : FillListener {
    /**
     * Every coroutine this service starts runs in this scope, on the dispatcher given at
     * construction, which is the io dispatcher when built by createNotifier.
     */
    val coroutineScope = CoroutineScope(dispatcher)

    /**
     * Does nothing when loadSettings is null. The block is not run here but later inside the
     * coroutine, so anything it needs from the moment of the call must be captured before calling.
     */
    fun launchSuspend(eventType: EventType, block: suspend () -> NotificationPayload) {
        coroutineScope.launch { loadSettings?.loadSettings(block, eventType) }
    }

    // The payload is built and notified on this service's scope.
    private suspend fun ActionHandler.loadSettings(block: suspend () -> NotificationPayload, eventType: EventType) =
        LoadAndNotifyAction(block, this@AdNotifierService, eventType)(coroutineScope)

    fun notifyCreated() {
        val payload = eventPayloadFactory.build()
        sendEvent(payload, ViewerEvent.Type.Created, placement, null)
    }

    /**
     * The HTTP error travels in the payload, and the caller's traceId, which may be null, becomes
     * the event's trace id.
     */
    override fun notifyFailedRequest(traceId: String?, error: LoadResult2.HttpErrorResult) {
        val payload = eventPayloadFactory.build(responseError = error.httpError)
        sendEvent(payload, ViewerEvent.Type.FailedRequest, placement, traceId)
    }

    /**
     * A null fillResult means no bid filled, giving UnmatchedRequest; otherwise MatchedRequest,
     * and the bid is added to the response payload. Unlike onLoadResult, this only goes to the
     * ActionHandler and saves no viewer event.
     */
    override fun onRequestLoaded(fillResult: Bid2.Success?, lastLoadResult: InternalLoadResult) {
        val eventType =
            if (fillResult == null) EventType.UnmatchedRequest else EventType.MatchedRequest
        // Read before launching, so the batch reflects the moment of the callback and not the
        // moment the coroutine runs.
        val discardedInstances = discardedInstancesFor(eventType)
        launchSuspend(eventType) {
            payloadFactory.buildAdResponse(
                loadResult = lastLoadResult,
                discardedInstances = discardedInstances,
                bidInfo = fillResult,
            )
        }
    }

    /**
     * Matched exactly when the result has a primary instance, and the same event type drives both
     * the response payload and the viewer event below.
     */
    override fun onLoadResult(loadResult: InternalLoadResult) {
        val eventType =
            if (loadResult.hasPrimaryInstance) EventType.MatchedRequest else EventType.UnmatchedRequest
        val discardedInstances = discardedInstancesFor(eventType)
        launchSuspend(eventType) {
            payloadFactory.buildAdResponse(
                loadResult = loadResult,
                discardedInstances = discardedInstances,
            )
        }
        // No show event exists at load time, so showEvent is null.
        notifyEvent(eventType, loadResult = loadResult, showEvent = null)
    }

    // With legacy notifications disabled, only events accepted by the filter carry the discarded instances
    fun discardedInstancesFor(eventType: EventType): List<DiscardedInstance>? =
        if (XMediatorToggles.legacyNotificationsDisabled && !eventFilter.shouldNotify(eventType)) null
        else discardedCachedInstancesRepository.getBatch()

    /**
     * The load result's lifecycleId serves as the trace id, tying a show event to the load it came
     * from.
     */
    fun notifyEvent(
        eventType: EventType,
        loadResult: InternalLoadResult,
        showEvent: AdRequest3?,
    ) {
        val payload = eventPayloadFactory.build(
            loadResult = loadResult,
            showEvent = showEvent,
        )
        sendEvent(payload, eventType.toViewerEventType(), placement, loadResult.lifecycleId)
    }

    /**
     * Saving and notifying run in one coroutine, so the debug notification is issued only after
     * the save call returns.
     */
    fun sendEvent(
        payload: EventPayload, eventType: ViewerEvent.Type,
        placement: String?, traceId: String?,
    ) {
        coroutineScope.launch {
            SaveViewerEventAction(this@AdNotifierService, placement, traceId, eventType, payload)()
            // Outside debug mode the event is only saved.
            if (debugMode) {
                notifierRepository.notifyEvent(placement, traceId, eventType)
            }
        }
    }

    /**
     * Each EventType maps to the ViewerEvent type of the same name. Because this when is an
     * expression with no else, a new EventType value will not compile until it is mapped here.
     */
    private fun EventType.toViewerEventType(): ViewerEvent.Type = when (this) {
        EventType.MatchedRequest -> ViewerEvent.Type.MatchedRequest
        EventType.UnmatchedRequest -> ViewerEvent.Type.UnmatchedRequest
        EventType.Impression -> ViewerEvent.Type.Impression
        EventType.ImpressionError -> ViewerEvent.Type.ImpressionError
        EventType.Clicked -> ViewerEvent.Type.Clicked
        EventType.EarnedReward -> ViewerEvent.Type.EarnedReward
        EventType.Closed -> ViewerEvent.Type.Closed
    }
}

/**
 * Creates the notifier of one fullscreen ad: its events go to the event viewer's store and, when
 * the filter of its ad type accepts them, to the ad server.
 */
internal fun AppContainer.createNotifier(adType: AdType, placementId: String, uuid: String, debugMode: Boolean) =
    AdNotifierService(
        payloadFactory = eventPayloadFactory(adType),
        eventFilter = eventFilter(adType),
        loadSettings = eventBatcher,
        eventPayloadFactory = EventPayloadFactory(),
        notifierRepository = eventNotifier,
        saveViewerEvent = SaveViewerEvent(viewerEvents, uuid, adType, timeProvider),
        debugMode = debugMode,
        placement = placementId,
        discardedCachedInstancesRepository = discardedInstancesRepository,
        dispatcher = dispatcherProvider.io,
    )

// One event notifier and one store of discarded instances for the SDK; a payload factory per ad.
internal val AppContainer.eventNotifier by lazy {
    // Built on first access from the shared Retrofit instance, with its own UuidGenerator and
    // dispatchers.
    EventNotifier(AppContainer.retrofit.create(NotifierApi::class.java), UuidGenerator(), CoroutineDispatchers())
}
/**
 * Every notifier made by createNotifier reads its discarded-instance batches from this one cache.
 */
internal val AppContainer.discardedInstancesRepository: DiscardedInstancesRepository by lazy { DiscardedInstanceCache() }
/**
 * Not cached: each call, and so each createNotifier, builds a new factory for the given ad type
 * over the shared providers.
 */
internal fun AppContainer.eventPayloadFactory(adType: AdType) = LoadEventPayloadFactory(
    adType, appDetailsProvider, userPropertiesService, deviceInfoProvider, cmpConsentRepository,
    statsProvider, globalStatService, AdCacheStatsCollector(adCacheRegistry),
)
