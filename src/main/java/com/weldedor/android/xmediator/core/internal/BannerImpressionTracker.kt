/*
 * Holds one banner's mutable impression-tracking state, which the tracking and timeout blocks read
 * and write through the tracker reference each of them is given. Calling tracking suspends the
 * caller. Because timeout is declared as an extension on CoroutineScope, it can only be called
 * with a scope as its receiver.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class BannerImpressionTracker(
    val coroutineScope: CoroutineScope,
    val coroutineDispatchers: CoroutineDispatchers,
    val uuid: String,
    val appVisibilityState: AppVisibilityState
) {
    var trackingJob: Job? = null
    var timeoutJob: Job? = null
    var viewTimer: TimeRange? = null
    var viewable: Viewable? = null
    var config: ViewabilityConfiguration? = null
    var callback: ((BannerEvent) -> Unit)? = null
    val isTracking = AtomicBoolean(false)
    var adapterState: BannerState = BannerState.UNKNOWN
    var isPending = true

    suspend fun tracking() = TrackingJobBlock(this).track()

    suspend fun CoroutineScope.timeout(config: ViewabilityConfiguration) =
        with(ViewabilityTimeoutBlock(config, this@BannerImpressionTracker)) { invoke() }
}
