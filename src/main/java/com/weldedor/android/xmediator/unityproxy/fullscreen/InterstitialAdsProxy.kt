/*
 * Exposes JvmStatic entry points, callable from Java without an instance, that forward to
 * XMediatorAds.Interstitial. Calls that return nothing (addListener, load and the show variants)
 * are handed to mainThreadExecutor and return at once without waiting. The isReady queries instead
 * block the caller until the check completes in the Dispatchers.Main context, which on Android is
 * the main thread. Every addListener call registers a new wrapper around the given listener.
 */
package com.weldedor.android.xmediator.unityproxy.fullscreen

import android.app.Activity
import com.drabenex.android.xmediator.unityproxy.executors.BackgroundThreadExecutor
import com.drabenex.android.xmediator.unityproxy.executors.MainThreadExecutor
import com.weldedor.android.xmediator.core.api.XMediatorAds
import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

object InterstitialAdsProxy {

    private val mainContext: CoroutineContext = Dispatchers.Main
    private var mainThreadExecutor: Executor = MainThreadExecutor
    /**
     * Read on every addListener call, so each wrapper keeps the executor held at registration
     * time.
     */
    private var backgroundThreadExecutor: Executor = BackgroundThreadExecutor

    @JvmStatic
    fun addListener(listener: UnityFullScreenListener) {
        // Registration happens later on the executor, so this returns before the listener is in
        // place, and any exception from addListener is raised where the executor runs the block.
        runAsyncOnMainThread {
            XMediatorAds.Interstitial.addListener(
                InterstitialAdsBackgroundListener(listener, backgroundThreadExecutor)
            )
        }
    }

    @JvmStatic
    fun load(placementId: String) {
        runAsyncOnMainThread {
            XMediatorAds.Interstitial.load(placementId)
        }
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun isReady(placementId: String): Boolean = runBlockingMainThread {
        XMediatorAds.Interstitial.isReady(placementId)
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun isReady(): Boolean = runBlockingMainThread {
        XMediatorAds.Interstitial.isReady()
    }

    @JvmStatic
    fun show(placementId: String, activity: Activity) {
        runAsyncOnMainThread {
            XMediatorAds.Interstitial.show(placementId, activity)
        }
    }

    @JvmStatic
    fun show(activity: Activity) {
        runAsyncOnMainThread {
            XMediatorAds.Interstitial.show(activity)
        }
    }

    @JvmStatic
    fun showFromAdSpace(placementId: String, activity: Activity, adSpace: String) {
        runAsyncOnMainThread {
            XMediatorAds.Interstitial.show(placementId, activity, adSpace)
        }
    }

    @JvmStatic
    fun showFromAdSpace(activity: Activity, adSpace: String) {
        runAsyncOnMainThread {
            XMediatorAds.Interstitial.show(activity, adSpace)
        }
    }

    private fun runAsyncOnMainThread(block: () -> Unit): Unit = mainThreadExecutor.execute(block)

    /**
     * runBlocking lets the Boolean be returned synchronously, and it throws InterruptedException
     * if the blocked thread is interrupted.
     */
    @Throws(InterruptedException::class)
    private fun runBlockingMainThread(block: () -> Boolean): Boolean = runBlocking(mainContext) { block() }

}
