package com.drabenex.xmediator.core.api

import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InstanceResult
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.weldedor.android.xmediator.core.SdkTestSupport
import com.weldedor.android.xmediator.core.SdkTestSupport.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class InterstitialRewardedTest {
    private val activity by lazy { SdkTestSupport.activity() }
    private val events = mutableListOf<String>()
    private var loaded: LoadResult? = null
    private var failure: LoadError? = null

    @Before
    fun start() {
        assertTrue(SdkTestSupport.start(activity) is InitResult.Success)
    }

    private inner class Recorder : Rewarded.Listener, Interstitial.Listener {
        override fun onLoaded(loadResult: LoadResult) { events += "loaded"; loaded = loadResult }
        override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) { events += "failedToLoad"; failure = loadError }
        override fun onShowed() { events += "showed" }
        override fun onImpression(impressionData: ImpressionData) { events += "impression:${impressionData.placementId}" }
        override fun onEarnedReward() { events += "reward" }
        override fun onFailedToShow(showError: ShowError) { events += "failedToShow" }
        override fun onDismissed() { events += "dismissed" }
    }

    @Test
    fun interstitialLoadsThroughTheWaterfallAndShows() {
        val ad = Interstitial.create(activity, "interstitial-1")
        ad.listener = Recorder()
        assertFalse(ad.isReady())
        ad.load()
        awaitMain { "loaded" in events }
        assertTrue(ad.isReady())
        // the waterfall tried its instances in order: the first one had no fill, the second loaded
        assertEquals(listOf("fyber-itt-nofill", "fyber-itt"), loaded!!.instances.map { it.information.id })
        assertTrue(loaded!!.instances[0] is InstanceResult.Failure && loaded!!.instances[1] is InstanceResult.Success)
        ad.show(activity)
        awaitMain { "dismissed" in events }
        assertEquals(listOf("loaded", "showed", "impression:interstitial-1", "dismissed"), events)
        assertFalse(ad.isReady())
        ad.destroy()
    }

    @Test
    fun rewardedEarnsTheReward() {
        val ad = Rewarded.create(activity, "rewarded-1")
        ad.listener = Recorder()
        ad.load()
        awaitMain { "loaded" in events }
        ad.show(activity)
        awaitMain { "dismissed" in events }
        assertTrue(events.indexOf("reward") in events.indexOf("showed")..events.indexOf("dismissed"))
    }

    @Test
    fun failsToLoadWithNoFillWhenNothingFillsAndWithTheRequestFailureForAnUnknownPlacement() {
        val nothingFills = Interstitial.create(activity, "interstitial-nofill")
        nothingFills.listener = Recorder()
        nothingFills.load()
        awaitMain { "failedToLoad" in events }
        assertEquals(LoadError.NoFill, failure)
        assertFalse(nothingFills.isReady())

        events.clear()
        val unknown = Interstitial.create(activity, "unknown-placement")
        unknown.listener = Recorder()
        unknown.load()
        awaitMain { "failedToLoad" in events }
        assertTrue(failure is LoadError.RequestFailed)
    }
}
