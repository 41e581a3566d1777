/*
 * Drives the shared RewardedAdsProxy and the per-instance InterstitialProxy the way a game does:
 * every call goes through fromGame on a thread of its own, on top of an SDK that StartedSdkTest
 * has started. Each listener callback goes through record into events, and record also copies it
 * into onMainThread when it runs on the main looper. Each test waits for the dismissal, then
 * checks the exact order of callbacks and that onMainThread stayed empty, so any callback
 * delivered on the main thread fails the test.
 */
package com.weldedor.android.xmediator.unityproxy

import android.os.Looper
import com.drabenex.android.xmediator.unityproxy.dto.CustomPropertiesDto
import com.drabenex.android.xmediator.unityproxy.dto.ImpressionDataDto
import com.drabenex.android.xmediator.unityproxy.dto.ImpressionDto
import com.drabenex.android.xmediator.unityproxy.dto.LoadErrorDto
import com.drabenex.android.xmediator.unityproxy.dto.LoadResultDto
import com.drabenex.android.xmediator.unityproxy.dto.PlacementDto
import com.drabenex.android.xmediator.unityproxy.dto.PrebiddingResultsDto
import com.drabenex.android.xmediator.unityproxy.dto.ShowErrorDto
import com.drabenex.android.xmediator.unityproxy.interstitial.InterstitialProxy
import com.drabenex.android.xmediator.unityproxy.interstitial.UnityInterstitialListener
import com.weldedor.android.xmediator.core.SdkTestSupport
import com.weldedor.android.xmediator.core.StartedSdkTest
import com.weldedor.android.xmediator.core.SdkTestSupport.awaitMain
import com.weldedor.android.xmediator.unityproxy.fullscreen.RewardedAdsProxy
import com.weldedor.android.xmediator.unityproxy.fullscreen.UnityRewardedAdsListener
import java.util.Collections
import java.util.concurrent.FutureTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class UnityProxiesTest : StartedSdkTest() {
    /**
     * Callbacks arrive on threads other than the one that reads these lists in the assertions, so
     * both lists are synchronized.
     */
    private val events = Collections.synchronizedList(mutableListOf<String>())
    private val onMainThread = Collections.synchronizedList(mutableListOf<String>())

    /**
     * Every event goes into events; it goes into onMainThread as well only when the current looper
     * is the main one, so onMainThread holds exactly the callbacks that ran on the main thread.
     */
    private fun record(event: String) {
        if (Looper.myLooper() == Looper.getMainLooper()) onMainThread += event
        events += event
    }

    /** Calls as the Unity game does: from a thread of its own, while the main looper turns. */
    private fun <T> fromGame(call: () -> T): T {
        val task = FutureTask(call)
        Thread(task).start()
        awaitMain { task.isDone }
        return task.get()
    }

    @Test
    fun xmediatorAdsProxyLoadsShowsAndHandsTheGameDtosOffTheMainThread() {
        fromGame {
            RewardedAdsProxy.addListener(object : UnityRewardedAdsListener {
                override fun onLoaded(placementId: String, loadResult: LoadResultDto) =
                    record("loaded:$placementId:${loadResult.isSuccessful}:${loadResult.networkName}")
                override fun onFailedToShow(placementId: String, showError: ShowErrorDto) = record("failedToShow:${showError.type}")
                override fun onShowed(placementId: String) = record("showed")
                override fun onDismissed(placementId: String) = record("dismissed")
                override fun onClicked(placementId: String) = record("clicked")
                override fun onImpression(placementId: String, impressionData: ImpressionDataDto) =
                    record("impression:${impressionData.placementId}:${impressionData.ecpm}")
                override fun onEarnedReward(placementId: String) = record("reward")
            })
            RewardedAdsProxy.load("rewarded-1")
        }
        // The first event ends this wait; the full sequence is checked only after the dismissal.
        awaitMain { events.isNotEmpty() }
        assertTrue(fromGame { RewardedAdsProxy.isReady("rewarded-1") })
        fromGame { RewardedAdsProxy.show("rewarded-1", activity) }
        awaitMain { "dismissed" in events }
        // the reward too comes through the game's executor, after onShowed
        assertEquals(listOf("loaded:rewarded-1:true:fyber", "showed", "impression:rewarded-1:4.0", "reward", "dismissed"), events)
        // An empty list means no listener callback ran on the main looper.
        assertEquals(emptyList<String>(), onMainThread)
    }

    @Test
    fun perInstanceProxyCreatesLoadsWithCustomPropertiesShowsAndDestroys() {
        val listener = object : UnityInterstitialListener {
            override fun onPrebiddingFinished(result: PrebiddingResultsDto) = record("prebid:${result.results.size}")
            override fun onLoaded(placement: PlacementDto) = record("loaded:${placement.ecpm}")
            override fun onFailedToLoad(loadError: LoadErrorDto, placement: PlacementDto?) = record("failedToLoad:${loadError.type}")
            override fun onFailedToShow(showError: ShowErrorDto) = record("failedToShow:${showError.type}")
            override fun onShowed() = record("showed")
            override fun onImpression(impression: ImpressionDto) = record("impression:${impression.adSpace}")
            override fun onClicked() = record("clicked")
            override fun onDismissed() = record("dismissed")
        }
        // create returns an id, and every later proxy call addresses this instance through that
        // id.
        val id = fromGame { InterstitialProxy.create(activity, "interstitial-2", true, false, listener) }
        // The custom properties map carries "level" to 3; the server check below expects that key
        // to appear in a waterfall request body.
        fromGame { InterstitialProxy.load(id, CustomPropertiesDto(mapOf("level" to 3))) }
        awaitMain { events.any { it.startsWith("loaded") } }
        assertTrue(fromGame { InterstitialProxy.isReady(id) })
        fromGame { InterstitialProxy.show(id, activity, "game-over") }
        awaitMain { "dismissed" in events }
        // Prebidding events are filtered out, so the order check does not depend on how many
        // arrive; the impression's adSpace is the "game-over" string that was passed to show.
        assertEquals(listOf("loaded:5.0", "showed", "impression:game-over", "dismissed"), events.filterNot { it.startsWith("prebid") })
        assertEquals(emptyList<String>(), onMainThread)
        assertTrue(SdkTestSupport.server.requests().any { it.path().endsWith("waterfall") && "\"level\"" in it.body() })
        fromGame { InterstitialProxy.destroy(id) }
        // After destroy, the same id no longer reports a ready ad.
        assertFalse(fromGame { InterstitialProxy.isReady(id) })
    }
}
