package com.drabenex.xmediator.mediation.applovin

import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.Rewarded
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InstanceResult
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.consent.ConsentConfiguration
import com.drabenex.xmediator.core.domain.core.value
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse
import com.drabenex.xmediator.core.domain.prebid.entities.BidderConfiguration
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.weldedor.android.xmediator.core.SdkTestSupport
import com.weldedor.android.xmediator.core.SdkTestSupport.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class MaxNetworksTest {
    private val activity by lazy { SdkTestSupport.activity() }
    private val events = mutableListOf<String>()
    private var loaded: LoadResult? = null

    @Before
    fun start() {
        assertTrue(SdkTestSupport.start(activity) is InitResult.Success)
    }

    private inner class Recorder : Rewarded.Listener, Interstitial.Listener {
        override fun onLoaded(loadResult: LoadResult) { events += "loaded"; loaded = loadResult }
        override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) { events += "failedToLoad:$loadError" }
        override fun onShowed() { events += "showed" }
        override fun onImpression(impressionData: ImpressionData) { events += "impression" }
        override fun onEarnedReward() { events += "reward" }
        override fun onFailedToShow(showError: ShowError) { events += "failedToShow" }
        override fun onDismissed() { events += "dismissed" }
    }

    @Test
    fun maxPostbidInterstitialLoadsAfterTheUnbidMaxInstanceAndShows() {
        val ad = Interstitial.create(activity, "interstitial-max")
        ad.listener = Recorder()
        ad.load()
        awaitMain { events.isNotEmpty() }
        // the MAX waterfall instance has no client bid's loaded ad; the postbid instance loads its own
        assertEquals(listOf("max-itt-bid", "max-pob-itt"), loaded!!.instances.map { it.information.id })
        assertTrue(loaded!!.instances[0] is InstanceResult.Failure && loaded!!.instances[1] is InstanceResult.Success)
        ad.show(activity)
        awaitMain { "dismissed" in events }
        assertEquals(listOf("loaded", "showed", "impression", "dismissed"), events)
    }

    @Test
    fun maxPostbidRewardedEarnsTheReward() {
        val ad = Rewarded.create(activity, "rewarded-max")
        ad.listener = Recorder()
        ad.load()
        awaitMain { events.isNotEmpty() }
        ad.show(activity)
        awaitMain { "dismissed" in events }
        assertEquals(listOf("loaded", "showed", "impression", "reward", "dismissed"), events)
    }

    /** Until client bids join the waterfall request (the bidding flow), the MAX network is driven here as the core will. */
    @Test
    fun maxWaterfallInstanceShowsTheLoadedAdOfItsClientBid() {
        val network = XMediatorMaxMediationNetwork()
        val activityRef = WeakReference(activity)
        var bid: BidderAdapterResponse? = null
        var adapter: InterstitialAdapter? = null
        CoroutineScope(Dispatchers.Main).launch {
            network.initialize(mapOf("sdk_key" to "demo-sdk-key"), activity.application, activityRef)
            val slot = BidSlot(AdType.INTERSTITIAL, "max-itt-bid-1", null)
            bid = network.createInterstitialBidderAdapter(BidderConfiguration(slot, ConsentConfiguration(null, null, null, null)))
                .value!!.getBids().value
            adapter = network.createInterstitialAdapter(bid!!.localParams, activity.application, activityRef).value
        }
        awaitMain { adapter != null }
        assertEquals(2.0f, bid!!.ecpm)
        adapter!!.loadListener = object : LoadableListener {
            override fun onLoaded(info: AdapterLoadInfo) { events += "loaded:${info.subNetwork}" }
            override fun onLoaded(creativeId: String) { events += "loaded" }
            override fun onFailedToLoad(adapterLoadError: AdapterLoadError) { events += "failedToLoad" }
        }
        adapter!!.showListener = object : AdapterShowListener {
            override fun onShowed() { events += "showed" }
            override fun onClicked() { events += "clicked" }
            override fun onDismissed() { events += "dismissed" }
            override fun onFailedToShow(adapterShowError: AdapterShowError) { events += "failedToShow" }
            override fun onNetworkImpression() { events += "impression" }
            override fun onNetworkImpression(info: AdapterImpressionInfo) { events += "impression:${info.ecpm}" }
        }
        adapter!!.load()
        adapter!!.show(activity)
        awaitMain { "dismissed" in events }
        assertEquals(listOf("loaded:AppLovin", "showed", "impression:2.0", "dismissed"), events)
    }
}
