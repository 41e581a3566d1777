package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs two loops per banner: visibility on the main dispatcher and impression refresh on the
 * background dispatcher.
 */
class BannerViewabilityTracker(
    private val coroutineDispatchers: CoroutineDispatchers,
    private val coroutineScope: CoroutineScope,
    private val viewable: Viewable,
    private val config: ViewabilityConfiguration,
    private val uuid: String,
    private val appVisibilityState: AppVisibilityState
) : BannerVisibilityListener {

    /**
     * Never read in the shown code, so start can be called again and launch further jobs.
     */
    private val started = AtomicBoolean(false)
    private var impressionJob: Job? = null
    private var visibilityJob: Job? = null
    private var callback: ((BannerEvent) -> Unit)? = null
    private var isPending: Boolean = true
    private var state: BannerState = BannerState.BannerStates
    private var viewTimer: TimeRange? = null


    override fun start(callback: ImpressionResultHandler) {
        val viewabilityTracker = ViewableTracker(this)

        XMediatorLogger.debug(category = Category.banner){
            ListenersLogMessage(
                viewableTracker = viewabilityTracker
        )}

        // The callback must be set before the loops launch, since they may report events through
        // it.
        this.callback = callback


        visibilityJob = coroutineScope.launch(coroutineDispatchers.main) {
            VisibilityLoop(this@BannerViewabilityTracker)
        }

        impressionJob = coroutineScope.launch(coroutineDispatchers.default) {
            RefreshLoop(this@BannerViewabilityTracker)
        }

    }

    /**
     * Emits an impression only when one is no longer pending and the refresh job still exists; the
     * check happens before the job is cancelled and cleared.
     */
    override fun stop(){
        if (!isPending) {
            impressionJob?.let {
                callback?.invoke(BannerEvent.BannerEventTypes.BannerImpressionEvent)
            }
        }

        // Resetting the counter means a later start measures view time from zero.
        viewTimer?.counter = 0L
        impressionJob?.cancel()
        impressionJob = null

        visibilityJob?.cancel()
        visibilityJob = null
    }

}
