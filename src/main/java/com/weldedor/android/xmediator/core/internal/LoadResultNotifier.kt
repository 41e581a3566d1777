package com.weldedor.android.xmediator.core.internal

import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.EventPayload
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent

/**
 * Results that arrive before isReady is set are held, and only the latest is kept. Nothing in this
 * class dispatches the held result when readiness changes.
 */
internal class LoadResultNotifier(private val notifierService: AdNotifierService) : FillListener {
    var isReady = false
    var pendingLoadResult: InternalLoadResult? = null
    var showStats: ShowStats? = null

    override fun onLoadResult(loadResult: InternalLoadResult) {
        when (isReady) {
            true -> dispatchLoadResult(loadResult)
            false -> pendingLoadResult = loadResult
        }
    }

    /**
     * The opportunity report is null until showStats is set; the impression tracker still runs with
     * it.
     */
    fun dispatchLoadResult(loadResult: InternalLoadResult) {
        with(notifierService) {
            val opportunityReport = showStats?.let {
                AdOpportunityReport(
                    readyChecks = it.readyChecks,
                    notReadyChecks = it.notReadyChecks,
                    failToShows = it.failToShows,
                    timeUntilFirstCheck = it.timeUntilFirstCheck,
                    timeUntilLastCheck = it.timeUntilLastCheck
                )
            }

            // Whether the request counts as matched depends only on hasPrimaryInstance, and it
            // selects both the discardedInstances and the event type.
            val eventType =
                if (loadResult.hasPrimaryInstance) EventType.MatchedRequest else EventType.UnmatchedRequest

            val discardedInstances = discardedInstancesFor(eventType)
            launchSuspend(eventType) {
                payloadFactory.buildAdResponse(loadResult, adOpportunityReport = opportunityReport, discardedInstances = discardedInstances)
            }
            notifyEvent(eventType, loadResult, null)
        }
    }

    /** Tells the event viewer about a step of the load, such as the ad buffer starting it. */
    fun sendEvent(type: ViewerEvent.Type, lid: String) =
        notifierService.sendEvent(EventPayload(), type, notifierService.placement, lid)

    override fun onRequestLoaded(
        result: Bid2.Success?,
        loadResult: InternalLoadResult
    ) {
        notifierService.onRequestLoaded(result, loadResult)
    }

    override fun notifyFailedRequest(placementId: String?, error: LoadResult2.HttpErrorResult) {
        notifierService.notifyFailedRequest(placementId, error)
    }
}
