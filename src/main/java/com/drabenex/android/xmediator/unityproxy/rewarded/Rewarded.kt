/*
 * Wraps a core rewarded ad so that callers on any thread can drive it. The create, load, show and
 * destroy calls are posted to the main-thread executor. isReady blocks the caller until the main
 * coroutine context returns the answer. Ad callbacks go back out to the Unity listener through the
 * background executor. The wrapped ad only exists once create's posted task has run, and every
 * other call depends on that.
 */
package com.drabenex.android.xmediator.unityproxy.rewarded

import android.app.Activity
import com.drabenex.android.xmediator.unityproxy.dto.CustomPropertiesDto
import com.drabenex.android.xmediator.unityproxy.dto.toCustomProperties
import com.drabenex.android.xmediator.unityproxy.executors.BackgroundThreadExecutor
import com.drabenex.android.xmediator.unityproxy.executors.MainThreadExecutor
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.api.entities.ShowError
import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class Rewarded(
    private val mainThreadExecutor: Executor = MainThreadExecutor,
    private val backgroundThreadExecutor: Executor = BackgroundThreadExecutor,
    private val mainContext: CoroutineContext = Dispatchers.Main,
) {

    /**
     * This is assigned only inside create's posted block. Any call whose block runs before that
     * one throws UninitializedPropertyAccessException.
     */
    private lateinit var rewarded: com.drabenex.xmediator.core.api.Rewarded

    fun create(
        activity: Activity,
        placementId: String,
        test: Boolean,
        verbose: Boolean,
        rewardedListener: UnityRewardedListener,
    ) {
        // The core ad is built and its listener attached inside the main-executor task, so create
        // returns before either exists.
        runOnUiThread {
            rewarded = com.drabenex.xmediator.core.api.Rewarded.create(activity, placementId, test, verbose)
            // Wrapping the Unity listener sends each callback to the background executor instead
            // of the thread the core ad reports on.
            rewarded.listener = BackgroundRewardedListener(rewardedListener)
        }
    }

    fun load(customProperties: CustomPropertiesDto?) {
        runOnUiThread {
            // The DTO is converted inside the posted task, so the conversion also runs on the main
            // executor.
            rewarded.load(customProperties.toCustomProperties())
        }
    }

    /**
     * This call must return a value, so it blocks the calling thread until the check has run on
     * the main context. It cannot post and return like the others.
     */
    fun isReady() = runBlockingMainThread {
        rewarded.isReady()
    }

    fun show(activity: Activity) {
        runOnUiThread {
            rewarded.show(activity)
        }
    }

    /**
     * This behaves the same as show(activity) and passes the ad space through to the core ad.
     */
    fun show(activity: Activity, adSpace: String) {
        runOnUiThread {
            rewarded.show(activity, adSpace)
        }
    }

    fun destroy() {
        runOnUiThread {
            rewarded.destroy()
        }
    }

    private fun runOnUiThread(block: () -> Unit) {
        mainThreadExecutor.execute(block)
    }

    private fun runOnBackgroundThread(block: () -> Unit) {
        backgroundThreadExecutor.execute(block)
    }

    /**
     * The block is an ordinary function, so runBlocking only switches it to mainContext and hands
     * back its Boolean.
     */
    private fun runBlockingMainThread(block: () -> Boolean): Boolean = runBlocking(mainContext) {
        block()
    }

    // Relays every ad callback to the Unity listener on the background executor.
    private inner class BackgroundRewardedListener(private val rewardedListener: UnityRewardedListener) :
        com.drabenex.xmediator.core.api.Rewarded.Listener {

        override fun onPrebiddingFinished(result: PrebiddingResults) {
            runOnBackgroundThread { rewardedListener.onPrebiddingFinished(result) }
        }

        override fun onLoaded(loadResult: LoadResult) {
            runOnBackgroundThread { rewardedListener.onLoaded(loadResult) }
        }

        override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) {
            runOnBackgroundThread { rewardedListener.onFailedToLoad(loadError, loadResult) }
        }

        override fun onFailedToShow(showError: ShowError) {
            runOnBackgroundThread { rewardedListener.onFailedToShow(showError) }
        }

        override fun onShowed() {
            runOnBackgroundThread { rewardedListener.onShowed() }
        }

        override fun onImpression(impressionData: ImpressionData) {
            runOnBackgroundThread { rewardedListener.onImpression(impressionData) }
        }

        override fun onClicked() {
            runOnBackgroundThread { rewardedListener.onClicked() }
        }

        override fun onDismissed() {
            runOnBackgroundThread { rewardedListener.onDismissed() }
        }

        override fun onEarnedReward() {
            runOnBackgroundThread { rewardedListener.onEarnedReward() }
        }

    }

}
