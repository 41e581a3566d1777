package com.drabenex.xmediator.mediation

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

/** Waterfall instances of the Chartboost, IronSource, LevelPlay and Helium networks, through the per-instance API. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class NetworksTest {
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

    /** Loads the placement, shows it and returns the ids of the instances the waterfall tried. */
    private fun loadAndShow(placementId: String, rewarded: Boolean): List<String> {
        val ad = if (rewarded) Rewarded.create(activity, placementId) else Interstitial.create(activity, placementId)
        when (ad) {
            is Rewarded -> { ad.listener = Recorder(); ad.load() }
            is Interstitial -> { ad.listener = Recorder(); ad.load() }
        }
        awaitMain { "loaded" in events || "failedToLoad" in events }
        assertEquals("loaded", events.last())
        when (ad) {
            is Rewarded -> ad.show(activity)
            is Interstitial -> ad.show(activity)
        }
        awaitMain { "dismissed" in events || "failedToShow" in events }
        return loaded!!.instances.map { it.information.id }
    }

    @Test
    fun chartboostShowsAnInterstitialAfterTheUnfilledLocation() {
        assertEquals(listOf("chartboost-itt-nofill", "chartboost-itt"), loadAndShow("interstitial-chartboost", rewarded = false))
        assertEquals(listOf("loaded", "showed", "impression:chartboost", "dismissed"), events)
    }

    @Test
    fun ironSourceRewardedEarnsTheReward() {
        assertEquals(listOf("ironsource-rew-nofill", "ironsource-rew"), loadAndShow("rewarded-ironsource", rewarded = true))
        assertEquals(listOf("loaded", "showed", "impression:ironsource", "reward", "dismissed"), events)
    }

    @Test
    fun heliumPostbidInterstitialReportsTheWinningBidAndItsImpression() {
        assertEquals(listOf("helium-pob-itt-nofill", "helium-pob-itt"), loadAndShow("interstitial-helium", rewarded = false))
        assertEquals(listOf("loaded", "showed", "impression:helium", "dismissed"), events)
        assertEquals("chartboost", loaded!!.instances[1].let { (it as InstanceResult.Success).subNetworkName })
    }

    @Test
    fun heliumRewardedEarnsTheReward() {
        assertEquals(listOf("helium-rew"), loadAndShow("rewarded-helium", rewarded = true))
        assertEquals(listOf("loaded", "showed", "impression:helium", "reward", "dismissed"), events)
    }

    @Test
    fun levelPlayRewardedShowsTheAutomaticRewardedVideoAndItsInterstitialFallsToTheFilledAdUnit() {
        assertEquals(listOf("levelplay-rew"), loadAndShow("rewarded-levelplay", rewarded = true))
        assertEquals(listOf("loaded", "showed", "impression:levelplay", "reward", "dismissed"), events)
        events.clear()
        assertEquals(listOf("levelplay-itt-nofill", "levelplay-itt"), loadAndShow("interstitial-levelplay", rewarded = false))
        assertEquals(listOf("loaded", "showed", "impression:levelplay", "dismissed"), events)
    }
}
