/*
 * Tests interstitial and rewarded ads through the per-instance API in a started SDK. AdRecorder
 * collects the callbacks, the ids of the instances tried, the load result, the impression and any
 * failure. The tests cover a full load, show and dismiss cycle, where the reward falls among the
 * show callbacks, and the two load errors NoFill and RequestFailed.
 */
package com.drabenex.xmediator.core.api

import com.drabenex.xmediator.core.api.entities.InstanceResult
import com.drabenex.xmediator.core.api.entities.LoadError
import com.weldedor.android.xmediator.core.AdRecorder
import com.weldedor.android.xmediator.core.StartedSdkTest
import com.weldedor.android.xmediator.core.SdkTestSupport.awaitMain
import com.weldedor.android.xmediator.core.SdkTestSupport.load
import com.weldedor.android.xmediator.core.SdkTestSupport.loadAndShow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class InterstitialRewardedTest : StartedSdkTest() {
    @Test
    fun interstitialLoadsThroughTheWaterfallAndShows() {
        val ad = Interstitial.create(activity, "interstitial-1")
        val recorder = AdRecorder().also { ad.listener = it }
        // isReady is false before load, true once loaded, and false again after the ad has been
        // dismissed.
        assertFalse(ad.isReady())
        ad.load()
        awaitMain { recorder.loaded != null }
        assertTrue(ad.isReady())
        // the waterfall tried its instances in order: the first one had no fill, the second loaded
        assertEquals(listOf("fyber-itt-nofill", "fyber-itt"), recorder.instanceIds)
        assertTrue(recorder.loaded!!.instances[0] is InstanceResult.Failure && recorder.loaded!!.instances[1] is InstanceResult.Success)
        ad.show(activity)
        awaitMain { "dismissed" in recorder.events }
        // Impression entries carry the network name, fyber here, after the colon.
        assertEquals(listOf("loaded", "showed", "impression:fyber", "dismissed"), recorder.events)
        assertEquals("interstitial-1", recorder.impression!!.placementId)
        assertFalse(ad.isReady())
        ad.destroy()
    }

    @Test
    fun rewardedEarnsTheReward() {
        val events = loadAndShow(activity, "rewarded-1", rewarded = true).events
        // indexOf returns -1 for a reward that never arrived, and -1 falls outside the showed to
        // dismissed range, so the check fails.
        assertTrue(events.indexOf("reward") in events.indexOf("showed")..events.indexOf("dismissed"))
    }

    @Test
    fun failsToLoadWithNoFillWhenNothingFillsAndWithTheRequestFailureForAnUnknownPlacement() {
        val nothingFills = Interstitial.create(activity, "interstitial-nofill")
        val recorder = AdRecorder().also { nothingFills.listener = it }
        nothingFills.load()
        awaitMain { recorder.failure != null }
        // When no instance fills, the failure equals NoFill, and the ad stays not ready.
        assertEquals(LoadError.NoFill, recorder.failure)
        assertFalse(nothingFills.isReady())

        // An unknown placement fails with RequestFailed rather than NoFill.
        assertTrue(load(activity, "unknown-placement").failure is LoadError.RequestFailed)
    }
}
