/*
 * Runs all listener bookkeeping and event delivery through one executor, by default the main
 * thread, so the plain linked set is only touched from that executor. Listeners are called in the
 * order they registered. Adding the same listener twice keeps a single entry.
 */
package com.weldedor.android.xmediator.core.banner

import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.weldedor.android.xmediator.core.api.BannerAds
import com.weldedor.android.xmediator.core.fullscreen.MainThreadExecutor
import java.util.concurrent.Executor

/**
 * Fans banner events out to the registered listeners; adds, removes and dispatches all run on the
 * executor, in order.
 */
class BannerEventNotifier(
    private val executor: Executor = MainThreadExecutor(),
) {
    private val listeners: MutableSet<BannerAds.Listener> = linkedSetOf()

    /**
     * The add is queued, not immediate, so an event posted before this task runs does not reach
     * the new listener.
     */
    fun addListener(listener: BannerAds.Listener) = executor.execute { listeners.add(listener) }

    fun removeListener(listener: BannerAds.Listener) = executor.execute { listeners.remove(listener) }

    fun onLoaded(placementId: String, loadResult: LoadResult) =
        executor.execute { listeners.forEach { it.onLoaded(placementId, loadResult) } }

    fun onImpression(placementId: String, impressionData: ImpressionData) =
        executor.execute { listeners.forEach { it.onImpression(placementId, impressionData) } }

    fun onClicked(placementId: String) = executor.execute { listeners.forEach { it.onClicked(placementId) } }
}
