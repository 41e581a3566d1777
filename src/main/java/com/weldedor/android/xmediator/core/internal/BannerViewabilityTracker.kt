/*
 * Tracks a banner's visibility while it is shown. start saves the result callback and launches two
 * loops that share this tracker's state: VisibilityLoop on the main dispatcher and RefreshLoop on
 * the default dispatcher. stop may emit a final impression event, then resets the view timer and
 * cancels both jobs.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class BannerViewabilityTracker(
    private val coroutineDispatchers: CoroutineDispatchers,
    private val coroutineScope: CoroutineScope,
    val viewable: Viewable,
    val config: ViewabilityConfiguration,
    val uuid: String,
    val appVisibilityState: AppVisibilityState
) : BannerVisibilityListener {

    /**
     * Set while the app is in the background (VisibilityLoop); the refresh loop skips its checks
     * then.
     */
    val started = AtomicBoolean(false)
    var impressionJob: Job? = null
    var visibilityJob: Job? = null
    var callback: ((BannerEvent) -> Unit)? = null
    /**
     * Starts true, so stop emits no impression unless other code clears this flag.
     */
    var isPending: Boolean = true
    var state: BannerState = BannerState.UNKNOWN
    var viewTimer: TimeRange? = null


    override fun start(callback: ImpressionResultHandler) {
        val viewabilityTracker = ViewableTracker(this)

        XMediatorLogger.debug(Category.banner, BannerLogMessage(this, viewabilityTracker))

        this.callback = callback


        visibilityJob = coroutineScope.launch(coroutineDispatchers.main) {
            VisibilityLoop(this@BannerViewabilityTracker).run()
        }

        impressionJob = coroutineScope.launch(coroutineDispatchers.default) {
            RefreshLoop(this@BannerViewabilityTracker).run(this)
        }

    }

    override fun stop(){
        // The event fires only while impressionJob is still set, so stop before start, or a second
        // stop, emits nothing.
        if (!isPending) {
            impressionJob?.let {
                callback?.invoke(BannerEvent.BannerEventTypes.BannerImpressionEvent)
            }
        }

        // The counter is reset before the jobs are cancelled, so a stopped tracker does not keep
        // the viewed time it had built up.
        viewTimer?.counter = 0L
        impressionJob?.cancel()
        impressionJob = null

        visibilityJob?.cancel()
        visibilityJob = null
    }

}
