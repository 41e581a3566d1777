/*
 * Bridges Unity calls to one mediator interstitial: every command is queued onto the main-thread
 * executor, and every mediator callback is converted to a DTO and handed to the Unity listener on
 * the background executor. create must run before any other call, because its queued block is what
 * assigns the lateinit `interstitial` field. isReady is the only call that waits for a result; it
 * blocks the caller on the main coroutine context. The executors and context are constructor
 * parameters, so they can be replaced.
 */
package com.drabenex.android.xmediator.unityproxy.interstitial

import android.app.Activity
import com.drabenex.android.xmediator.unityproxy.dto.CustomPropertiesDto
import com.drabenex.android.xmediator.unityproxy.dto.toCustomProperties
import com.drabenex.android.xmediator.unityproxy.dto.toDto
import com.drabenex.android.xmediator.unityproxy.dto.toImpressionDto
import com.drabenex.android.xmediator.unityproxy.dto.toPlacementDto
import com.drabenex.android.xmediator.unityproxy.dto.toPrebiddingResultsDto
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

internal class Interstitial(
        private val mainThreadExecutor: Executor = MainThreadExecutor,
        private val backgroundThreadExecutor: Executor = BackgroundThreadExecutor,
        private val mainContext: CoroutineContext = Dispatchers.Main
) {

    /**
     * Assigned only inside create's queued block; any command that runs before it throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var interstitial: com.drabenex.xmediator.core.api.Interstitial

    /**
     * Returns as soon as the work is queued; the mediator instance and its listener exist only
     * once the main-thread executor has run the block.
     */
    fun create(activity: Activity, placementId: String, test: Boolean, verbose: Boolean, interstitialListener: UnityInterstitialListener) = runOnUiThread {
        interstitial = com.drabenex.xmediator.core.api.Interstitial.create(activity, placementId, test, verbose)
        // Wraps the Unity listener so that mediator callbacks go back out through the background
        // executor instead of the thread the mediator called on.
        interstitial.listener = BackgroundInterstitialListener(interstitialListener)
    }

    fun load(customProperties: CustomPropertiesDto?) = runOnUiThread {
        // A null DTO is passed straight to the nullable-receiver extension toCustomProperties,
        // which does the conversion.
        interstitial.load(customProperties.toCustomProperties())
    }

    @Throws(InterruptedException::class)
    fun isReady() = runBlockingMainThread { interstitial.isReady() }

    fun show(activity: Activity) = runOnUiThread {
        interstitial.show(activity)
    }

    fun show(activity: Activity, adSpace: String) = runOnUiThread {
        interstitial.show(activity, adSpace)
    }

    /**
     * Queued like every other command, so the destroy happens later on the main-thread executor.
     */
    fun destroy() = runOnUiThread {
        interstitial.destroy()
    }

    // Blocks the calling thread until the block has run on the main context.
    @Throws(InterruptedException::class)
    private fun runBlockingMainThread(block: () -> Boolean) =
            runBlocking(mainContext) {
                block()
            }

    /**
     * Fire-and-forget, so an exception thrown by the block is raised on the executor's thread and
     * never reaches the caller.
     */
    private fun runOnUiThread(block: () -> Unit) {
        mainThreadExecutor.execute {
            block()
        }
    }

    private fun runOnBackgroundThread(block: () -> Unit) {
        backgroundThreadExecutor.execute {
            block()
        }
    }

    // Forwards every mediator callback to the Unity listener on the background executor.
    internal inner class BackgroundInterstitialListener(
            private val interstitialListener: UnityInterstitialListener
    ) : com.drabenex.xmediator.core.api.Interstitial.Listener {

        /**
         * Each override does its DTO conversion inside the background block, so the conversion
         * runs on the background executor rather than on the mediator's calling thread.
         */
        override fun onPrebiddingFinished(result: PrebiddingResults) {
            runOnBackgroundThread {
                interstitialListener.onPrebiddingFinished(result.toPrebiddingResultsDto())
            }
        }

        override fun onLoaded(loadResult: LoadResult) {
            runOnBackgroundThread {
                interstitialListener.onLoaded(loadResult.toPlacementDto())
            }
        }

        /**
         * loadResult can be null, in which case Unity receives a null placement DTO alongside the
         * error.
         */
        override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) {
            runOnBackgroundThread {
                interstitialListener.onFailedToLoad(loadError.toDto(), loadResult?.toPlacementDto())
            }
        }

        override fun onFailedToShow(showError: ShowError) {
            runOnBackgroundThread {
                interstitialListener.onFailedToShow(showError.toDto())
            }
        }

        override fun onShowed() {
            runOnBackgroundThread {
                interstitialListener.onShowed()
            }
        }

        override fun onImpression(impressionData: ImpressionData) {
            runOnBackgroundThread {
                interstitialListener.onImpression(impressionData.toImpressionDto())
            }
        }

        override fun onClicked() {
            runOnBackgroundThread {
                interstitialListener.onClicked()
            }
        }

        override fun onDismissed() {
            runOnBackgroundThread {
                interstitialListener.onDismissed()
            }
        }
    }
}
