package com.drabenex.xmediator.mediation.mintegral

import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.Rewarded
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InstanceResult
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.weldedor.android.xmediator.core.SdkTestSupport
import com.weldedor.android.xmediator.core.SdkTestSupport.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Waterfall instances of the Mintegral network, through the per-instance API. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class MintegralNetworkTest {
    private val activity by lazy { SdkTestSupport.activity() }
    private val events = mutableListOf<String>()
    private var loaded: LoadResult? = null

    @Before
    fun start() {
        assertTrue(SdkTestSupport.start(activity) is InitResult.Success)
    }

    private inner class Recorder : Rewarded.Listener, Interstitial.Listener {
        override fun onLoaded(loadResult: LoadResult) { events += "loaded"; loaded = loadResult }
        override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) { events += "failedToLoad" }
        override fun onShowed() { events += "showed" }
        override fun onImpression(impressionData: ImpressionData) { events += "impression:${impressionData.networkName}" }
        override fun onEarnedReward() { events += "reward" }
        override fun onFailedToShow(showError: ShowError) { events += "failedToShow" }
        override fun onDismissed() { events += "dismissed" }
    }

    @Test
    fun interstitialFallsFromTheUnfilledUnitToTheBidUnitAndShows() {
        val ad = Interstitial.create(activity, "interstitial-mintegral")
        ad.listener = Recorder()
        ad.load()
        awaitMain { "loaded" in events || "failedToLoad" in events }
        assertEquals(listOf("mintegral-itt-nofill", "mintegral-itt-bid"), loaded!!.instances.map { it.information.id })
        assertTrue(loaded!!.instances[0] is InstanceResult.Failure && loaded!!.instances[1] is InstanceResult.Success)
        ad.show(activity)
        awaitMain { "dismissed" in events }
        assertEquals(listOf("loaded", "showed", "impression:mintegral", "dismissed"), events)
    }

    @Test
    fun rewardedEarnsTheRewardOnACompleteView() {
        val ad = Rewarded.create(activity, "rewarded-mintegral")
        ad.listener = Recorder()
        ad.load()
        awaitMain { "loaded" in events || "failedToLoad" in events }
        ad.show(activity)
        awaitMain { "dismissed" in events }
        assertEquals(listOf("loaded", "showed", "impression:mintegral", "reward", "dismissed"), events)
    }
}
