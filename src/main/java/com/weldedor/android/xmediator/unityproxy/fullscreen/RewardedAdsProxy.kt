package com.weldedor.android.xmediator.unityproxy.fullscreen

import android.app.Activity
import com.drabenex.android.xmediator.unityproxy.executors.BackgroundThreadExecutor
import com.drabenex.android.xmediator.unityproxy.executors.MainThreadExecutor
import com.weldedor.android.xmediator.core.api.XMediatorAds
import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlin.jvm.JvmStatic

object RewardedAdsProxy {

    private var backgroundThreadExecutor: Executor = BackgroundThreadExecutor
    private var mainThreadExecutor: Executor = MainThreadExecutor
    private val mainContext: CoroutineContext = Dispatchers.Main

    /**
     * Adds a listener to listen all rewarded events.
     */
    @JvmStatic
    fun addListener(listener: UnityRewardedAdsListener) {
        // The listener is registered inside a wrapper built with the background executor, and each
        // call registers a new wrapper.
        runAsyncOnMainThread {
            XMediatorAds.Rewarded.addListener(
                RewardedAdsBackgroundListener(
                    listener,
                    backgroundThreadExecutor
                )
            )
        }
    }

    /**
     * Starts the load process for the given placement Id.
     *
     * @param placementId placement identifier associated to the load operation.
     *
     * */
    @JvmStatic
    fun load(placementId: String) {
        runAsyncOnMainThread {
            XMediatorAds.Rewarded.load(placementId)
        }
    }

    /**
     * Checks if the ad is ready to be shown.
     *
     * @param placementId placement identifier associated to the ready operation.
     *
     * @return `true` if the ad is ready to be shown, `false` otherwise.
     */
    @JvmStatic
    fun isReady(placementId: String): Boolean {
        // Unlike load and show, this needs a result, so it waits for the main thread instead of
        // queueing the call.
        return runBlockingMainThread {
            XMediatorAds.Rewarded.isReady(placementId)
        }
    }

    /**
     * Checks if the ad is ready to be shown.
     *
     * @return `true` if the ad is ready to be shown, `false` otherwise.
     */
    @JvmStatic
    fun isReady(): Boolean = runBlockingMainThread { XMediatorAds.Rewarded.isReady() }

    /**
     * Shows the ad for the given placement.
     *
     * @param placementId placement identifier associated to the show operation.
     * @param activity [Activity] associated to the context in which the show operation is started.
     */
    @JvmStatic
    fun show(placementId: String, activity: Activity) {
        // Returns before the SDK call is made, since the activity is only passed to the SDK later,
        // on the main thread.
        runAsyncOnMainThread {
            XMediatorAds.Rewarded.show(placementId, activity)
        }

    }

    /**
     * Shows the ad without specifying a placement.
     *
     * @param activity [Activity] associated to the context in which the show operation is started.
     */
    @JvmStatic
    fun show(activity: Activity) {
        runAsyncOnMainThread {
            XMediatorAds.Rewarded.show(activity)
        }
    }

    /**
     * Shows the ad for the given placement from the given adSpace.
     *
     * @param placementId placement identifier associated to the show operation.
     * @param activity [Activity] in which the ad will be shown.
     * @param adSpace identifier associated to the adSpace from which the ad is being shown.
     */
    @JvmStatic
    fun showFromAdSpace(placementId: String, activity: Activity, adSpace: String) {
        runAsyncOnMainThread {
            XMediatorAds.Rewarded.show(placementId, activity, adSpace)
        }
    }

    /**
     * Shows the ad from the given adSpace without specifying a placement.
     *
     * @param activity [Activity] in which the ad will be shown.
     * @param adSpace identifier associated to the adSpace from which the ad is being shown.
     */
    @JvmStatic
    fun showFromAdSpace(activity: Activity, adSpace: String) {
        runAsyncOnMainThread {
            XMediatorAds.Rewarded.show(activity, adSpace)
        }
    }

    /**
     * Returns as soon as the block is handed to the executor, so the caller gets no result or
     * error from the SDK call.
     */
    private fun runAsyncOnMainThread(block: () -> Unit) {
        mainThreadExecutor.execute { block() }
    }

    // Runs the block on the main thread and waits for its result.
    private fun runBlockingMainThread(block: () -> Boolean): Boolean {
        // The calling thread stays blocked until the main thread has run the block, so the
        // readiness value is read on the main thread and handed back synchronously.
        return runBlocking(mainContext) { block() }
    }
}
