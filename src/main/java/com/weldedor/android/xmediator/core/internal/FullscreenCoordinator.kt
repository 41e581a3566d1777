/*
 * Holds a loaded adapter together with its show and reward listeners, an optional job and a
 * coroutine scope of its own.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.rewarded.RewardListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

internal class LoadedAd(
    val waterfallLoaded: LoadableAdapter,
    coroutineDispatchers: CoroutineDispatchers = CoroutineDispatchers()
) {
    var showListener: AdapterShowListener? = null
    var rewardListener: RewardListener? = null
    var job: Job? = null
    /**
     * SupervisorJob keeps one failed child from cancelling the scope's other children, and work
     * runs on the main dispatcher from the given dispatchers.
     */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + coroutineDispatchers.main)
}
