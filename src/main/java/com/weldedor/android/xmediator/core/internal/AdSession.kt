/*
 * Records when an ad was loaded and shown, then reports impressions, impression errors and clicks
 * to notifierService. The time from loadTime to readiness is measured in onAdUnitReady, which also
 * stores adSpace. Each event handler reads that shared timing, together with impressionInfo saved
 * by onImpression, into an AdRequest3. It then hands a suspend block to launchSuspend and calls
 * notifyEvent with the same data. AdNotifierProvider builds sessions either with ShowStats, which
 * adds an opportunity report, or without it.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo

internal class AdSession(
    val waterfallResultProvider: AdComponent,
    val notifierService: AdNotifierService,
    val clock: TimeProvider,
    private val showStats: ShowStats?
) : AdNotifier{

    /**
     * No code in this class assigns it, so callers must set it before onAdUnitReady for any timing
     * to be recorded.
     */
    var loadTime: Long? = null
    var showStartTime: Long? = null
    var elapsedTime: Long = 0L
    var showDuration: Long? = null
    /**
     * Starts at 0 rather than null and goes unchanged into every AdRequest3 this class builds.
     */
    var timeToLoad : Long? = 0
    var adSpace : String? = null
    var impressionInfo: AdapterImpressionInfo? = null


    override fun onImpression(impressionInfo: AdapterImpressionInfo?) {
        this.impressionInfo = impressionInfo
        val waterfallResult = waterfallResultProvider.loadResult.withImpressionInfo(this.impressionInfo)

        // The time to show stays 0 until onAdUnitReady runs with a start time set.
        val timeToShow = elapsedTime
        // Null for sessions built by AdNotifierProvider.provide, which pass no ShowStats.
        val adOpportunityReport = showStats?.let { AdOpportunityReport(it.readyChecks, it.notReadyChecks, it.failToShows, it.timeUntilFirstCheck, it.timeUntilLastCheck) }
        // The fields are copied into locals so the launched block keeps the values from the moment
        // of the call, even if the fields change later.
        val adSpace = adSpace
        val timeToLoad = timeToLoad
        val eventType = EventType.Impression
        // Only the impression path fetches discarded instances; the error and click paths pass
        // none.
        val discardedInstances = notifierService.discardedInstancesFor(eventType)

        val showDetails = AdRequest3(
            timeToShow,
            null,
            null,
            timeToLoad
        )

        notifierService.launchSuspend(
            eventType,
        ) {
            notifierService.loadInstanceCoroutine(waterfallResult, showDetails, adOpportunityReport, adSpace, discardedInstances)
        }

        notifierService.notifyEvent(eventType, waterfallResult, showDetails)
    }

    override fun onImpressionError(showError: ShowError) {

        // Reuses the info saved by an earlier onImpression, which is null if no impression was
        // seen.
        val waterfallResult = waterfallResultProvider.loadResult.withImpressionInfo(impressionInfo)

        val timeToShow = elapsedTime

        val adOpportunityReport = showStats?.let { AdOpportunityReport(it.readyChecks, it.notReadyChecks, it.failToShows, it.timeUntilFirstCheck, it.timeUntilLastCheck) }

        val adSpace = adSpace
        val timeToLoad = timeToLoad
        val eventType = EventType.ImpressionError


        val showDetails = AdRequest3(
            timeToShow,
            null,
            showError,
            timeToLoad
        )
        // Passes a bound invoke reference instead of an inline lambda; adSpace is included but no
        // discarded instances are.
        notifierService.launchSuspend(
            eventType,
            ResolveSuspendLambda(
                notifierService,
                waterfallResult,
                showDetails,
                adOpportunityReport,
                adSpace,
            )::invoke
        )

        notifierService.notifyEvent(eventType, waterfallResult, showDetails)
    }

    /**
     * Timing is recorded only when loadTime was set; otherwise elapsedTime keeps its last value.
     */
    override fun onAdUnitReady(adSpace: String?) {

        this.adSpace = adSpace
        loadTime?.let {
            // Example: loadTime 1000 and now() 1750 give elapsedTime 750, which later events
            // report as their time to show.
            elapsedTime = clock.now() - it
            // now() is read twice, so showStartTime can be slightly later than loadTime plus
            // elapsedTime.
            showStartTime = clock.now()
        }

    }

    /**
     * Click events send no ad opportunity report, unlike impression events.
     */
    override fun onClick() {
        val adLoadResult = this.waterfallResultProvider.loadResult.withImpressionInfo(this.impressionInfo)
        val timeToShow = elapsedTime
        val adSpace = this.adSpace
        val timeToLoad = timeToLoad
        val eventType = EventType.Clicked

        val showDetails = AdRequest3(
            timeToShow,
            null,
            null,
            timeToLoad
        )


        notifierService.launchSuspend(
            eventType,
        ) {
            loadAdSuspend(notifierService, adLoadResult, showDetails, adSpace)
        }

        notifierService.notifyEvent(eventType, adLoadResult, showDetails)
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

    /**
     * Sessions built here have no ShowStats, so their impression events carry a null opportunity
     * report.
     */
    fun provide(waterfallResultProvider: AdComponent) = AdSession(waterfallResultProvider, notifierService, clock, null)
}
