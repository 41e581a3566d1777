/*
 * Exercises the placement-keyed interstitial and rewarded facades of XMediatorAds after a
 * successful start before each test. A Recorder appends "kind:placement" strings to a list the
 * tests wait on. The tests cover which ready ad a show picks and the reload after it, forwarding a
 * reward, and a show with nothing ready. They also cover the retry of a failed load, timed by
 * advancing the paused main looper's clock while the host activity moves between foreground and
 * background.
 */
package com.weldedor.android.xmediator.core.api

import android.os.Looper
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.weldedor.android.xmediator.core.SdkTestSupport
import com.weldedor.android.xmediator.core.SdkTestSupport.awaitMain
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class FullscreenFacadesTest {
    /**
     * The controller is kept, not just its activity, so the retry test can pause, stop, start and
     * resume the host.
     */
    private val host by lazy { SdkTestSupport.host() }
    private val activity get() = host.get()
    private val events = mutableListOf<String>()

    @Before
    fun start() {
        assertTrue(SdkTestSupport.start(activity) is InitResult.Success)
    }

    /**
     * An inner class, so each callback writes to this test instance's events list.
     */
    private inner class Recorder : InterstitialAds.Listener, RewardedAds.Listener {
        override fun onLoaded(placementId: String, loadResult: LoadResult) { events += "loaded:$placementId" }
        override fun onShowed(placementId: String) { events += "showed:$placementId" }
        override fun onEarnedReward(placementId: String) { events += "reward:$placementId" }
        override fun onFailedToShow(placementId: String, showError: ShowError) { events += "failedToShow:$placementId" }
        override fun onDismissed(placementId: String) { events += "dismissed:$placementId" }
    }

    @Test
    fun interstitialShowsTheReadyAdWithTheBestEcpmAndLoadsItAgain() {
        XMediatorAds.Interstitial.addListener(Recorder())
        XMediatorAds.Interstitial.load("interstitial-1")
        // Both placements are loaded, and the show call names none; the assertions require the
        // facade to pick interstitial-2 and never show interstitial-1.
        XMediatorAds.Interstitial.load("interstitial-2")
        awaitMain { "loaded:interstitial-1" in events && "loaded:interstitial-2" in events }
        assertTrue(XMediatorAds.Interstitial.isReady())
        XMediatorAds.Interstitial.show(activity)
        // A second loaded event for interstitial-2 means the facade loaded that placement again
        // after the show.
        awaitMain { events.count { it == "loaded:interstitial-2" } == 2 }
        assertTrue(events.containsAll(listOf("showed:interstitial-2", "dismissed:interstitial-2")))
        assertFalse("showed:interstitial-1" in events)
    }

    @Test
    fun rewardedForwardsTheReward() {
        XMediatorAds.Rewarded.addListener(Recorder())
        XMediatorAds.Rewarded.load("rewarded-1")
        awaitMain { "loaded:rewarded-1" in events }
        XMediatorAds.Rewarded.show("rewarded-1", activity)
        awaitMain { "dismissed:rewarded-1" in events }
        assertTrue("reward:rewarded-1" in events)
    }

    @Test
    fun showWithNothingReadyCallsBackTheShowFailure() {
        XMediatorAds.Rewarded.addListener(Recorder())
        // Nothing was loaded for rewarded-2, so the show must fail through the listener's
        // onFailedToShow.
        assertFalse(XMediatorAds.Rewarded.isReady("rewarded-2"))
        XMediatorAds.Rewarded.show("rewarded-2", activity)
        awaitMain { "failedToShow:rewarded-2" in events }
    }

    @Test
    fun aFailedLoadIsRetriedAfterTheBackoffAndOnlyInTheForeground() {
        // Counts the waterfall requests whose body names the no-fill placement; each call re-reads
        // the server's log.
        val waterfallRequests = {
            SdkTestSupport.server.requests().count { it.path().endsWith("xmediator/waterfall") && "interstitial-nofill" in it.body() }
        }
        XMediatorAds.Interstitial.load("interstitial-nofill")
        awaitMain { waterfallRequests() == 1 }
        // After 5 s of looper time a second request, the first retry, is expected.
        idleMainFor(5_000)
        awaitMain { waterfallRequests() == 2 }

        // While the host is stopped, 20 s of looper time must bring no retry: the count stays at
        // 2.
        host.pause().stop()
        idleMainFor(20_000)
        assertEquals(2, waterfallRequests())

        // Back in the foreground the retries resume and a third request follows.
        host.start().resume()
        idleMainFor(20_000)
        awaitMain { waterfallRequests() == 3 }
    }

    /**
     * Advances the paused main looper's clock in 100 ms steps, so 5_000 ms gives 50 steps; the
     * short sleep lets work on other threads post back between steps.
     */
    private fun idleMainFor(millis: Long) {
        repeat((millis / 100).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(2)
        }
    }
}
