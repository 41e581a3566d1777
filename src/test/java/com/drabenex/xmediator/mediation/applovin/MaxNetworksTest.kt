package com.drabenex.xmediator.mediation.applovin

import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.Rewarded
import com.drabenex.xmediator.core.api.entities.PrebidResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.InitResult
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

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class MaxNetworksTest {
    private val activity by lazy { SdkTestSupport.activity() }
    private val events = mutableListOf<String>()
    private var prebids: PrebiddingResults? = null

    @Before
    fun start() {
        assertTrue(SdkTestSupport.start(activity) is InitResult.Success)
    }

    private inner class Recorder : Rewarded.Listener, Interstitial.Listener {
        override fun onPrebiddingFinished(result: PrebiddingResults) { prebids = result }
        override fun onLoaded(loadResult: LoadResult) { events += "loaded" }
        override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) { events += "failedToLoad:$loadError" }
        override fun onShowed() { events += "showed" }
        override fun onImpression(impressionData: ImpressionData) { events += "impression" }
        override fun onEarnedReward() { events += "reward" }
        override fun onFailedToShow(showError: ShowError) { events += "failedToShow" }
        override fun onDismissed() { events += "dismissed" }
    }

    /** Then the MAX client bidder still bids, though the postbid network initialized the AppLovin SDK. */
    @Test
    fun maxPostbidRewardedEarnsTheReward() {
        val ad = Rewarded.create(activity, "rewarded-max")
        ad.listener = Recorder()
        ad.load()
        awaitMain { events.isNotEmpty() }
        ad.show(activity)
        awaitMain { "dismissed" in events }
        assertEquals(listOf("loaded", "showed", "impression", "reward", "dismissed"), events)
        prebids = null
        Interstitial.create(activity, "interstitial-max").apply { listener = Recorder() }.load()
        awaitMain { prebids != null }
        assertTrue(prebids!!.results.single() is PrebidResult.SuccessResult)
    }
}
