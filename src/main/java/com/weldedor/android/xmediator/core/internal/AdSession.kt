package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo

/**
 * Bridges ad lifecycle callbacks to the notifier service; every event reads the same session
 * fields, so they must be set before the matching callback fires.
 */
internal class AdSession(
    val waterfallResultProvider: AdComponent,
    val notifierService: AdNotifierService,
    val clock: TimeProvider,
    private val adapterData: AdapterData?
) : AdNotifier{

    var loadTime: Long? = null
    var showStartTime: Long? = null
    var elapsedTime: Long = 0L
    var showDuration: Long? = null
    var placementIndex : Long? = 0
    var adUnitId : String? = null
    var impressionInfo: AdapterImpressionInfo? = null


    /**
     * Stores the impression info first so later click and error events resolve the same waterfall
     * result.
     */
    override fun onImpression(impressionInfo: AdapterImpressionInfo?) {
        this.impressionInfo = impressionInfo
        val waterfallResult = waterfallResultProvider.loadResult.withImpressionInfo(this.impressionInfo)

        // The elapsed load time is passed in the bid floor slot of the request; it stays 0 until
        // onAdUnitReady runs with a start time set.
        val bidFloor = elapsedTime
        val auctionId = adapterData?.let { AdOpportunityReport(it.adapterName, it.adapterVersion, it.sdkVersion, it.instanceId, it.networkName) }
        val adUnitId = adUnitId
        val placementIndex = placementIndex
        val eventType = EventType.Impression
        val listeners = notifierService.notificationsFor(eventType)
        val safeListeners = listeners

        val placementRequest = AdRequest3(
            bidFloor,
            null,
            null,
            placementIndex
        )

        // The suspend task is launched before the synchronous notification, so both receive the
        // same result and request objects.
        notifierService.launchSuspend(
            eventType,
        ) {
            notifierService.loadInstanceCoroutine(waterfallResult, placementRequest, auctionId, adUnitId, safeListeners)
        }

        notifierService.notifyEvent(eventType, waterfallResult, placementRequest)
    }

    /**
     * Reuses the impression info stored by onImpression; if no impression happened yet, the lookup
     * gets null.
     */
    override fun onImpressionError(showError: ShowError) {

        val waterfallResult = waterfallResultProvider.loadResult.withImpressionInfo(impressionInfo)

        val bidFloor = elapsedTime

        val auctionId = adapterData?.let { AdOpportunityReport(it.adapterName, it.adapterVersion, it.sdkVersion, it.instanceId, it.networkName) }

        val adUnitId = adUnitId
        val placementIndex = placementIndex
        val eventType = EventType.ImpressionError


        // The show error travels in the third request slot, which is null for impression and click
        // events.
        val placementRequest = AdRequest3(
            bidFloor,
            null,
            showError,
            placementIndex
        )
        notifierService.launchSuspend(
            eventType,
            ResolveSuspendLambda(
                notifierService,
                waterfallResult,
                placementRequest,
                auctionId,
                adUnitId,
            )::invoke
        )

        notifierService.notifyEvent(eventType, waterfallResult, placementRequest)
    }

    /**
     * Timing is recorded only when loadTime was set; otherwise elapsedTime keeps its last value.
     */
    override fun onAdUnitReady(adUnitId: String?) {

        this.adUnitId = adUnitId
        loadTime?.let {
            elapsedTime = clock.now() - it
            // now() is read twice, so showStartTime can be slightly later than loadTime plus
            // elapsedTime.
            showStartTime = clock.now()
        }

    }

    /**
     * Click events send no auction id, unlike impression events.
     */
    override fun onClick() {
        val adLoadResult = this.waterfallResultProvider.loadResult.withImpressionInfo(this.impressionInfo)
        val bidFloor = elapsedTime
        val adUnitId = this.adUnitId
        val placementIndex = placementIndex
        val eventType = EventType.Clicked

        val placementRequest = AdRequest3(
            bidFloor,
            null,
            null,
            placementIndex
        )


        notifierService.launchSuspend(
            eventType,
        ) {
            loadAdSuspend(notifierService, adLoadResult, placementRequest, adUnitId)
        }

        notifierService.notifyEvent(eventType, adLoadResult, placementRequest)
    }
}

/**
 * Creates the notifier session of each ad a controller gets filled with.
 */
internal class AdNotifierProvider(
    private val notifierService: AdNotifierService,
    val clock: TimeProvider,
) {
    fun create(waterfallLoaded: LoadableAdapter, showStats: ShowStats?) = AdSession(waterfallLoaded, notifierService, clock, showStats)

    fun provide(waterfallResultProvider: AdComponent) = AdSession(waterfallResultProvider, notifierService, clock, null)
}
