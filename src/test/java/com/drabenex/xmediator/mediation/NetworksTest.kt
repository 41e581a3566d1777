/*
 * Tests waterfall instances of several networks through loadAndShow. Each test compares the
 * ordered list of instance ids the waterfall tried and the ordered callbacks. Two tests call
 * adapters directly: one checks that a network's initialized state is tied to its params, the
 * other checks a prebid banner bidder. loadAndShow stores the events and the load result in fields
 * for the assertions that follow. The direct tests run suspend calls in a coroutine on
 * Dispatchers.IO and poll for the result with awaitMain.
 */
package com.drabenex.xmediator.mediation

import com.drabenex.xmediator.core.api.entities.InstanceResult
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.consent.ConsentConfiguration
import com.drabenex.xmediator.core.domain.initialization.entities.BidPartner
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot
import com.drabenex.xmediator.core.domain.prebid.entities.BannerBidderConfiguration
import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.mediation.chartboost.XMediatorChartboostMediationNetwork
import com.drabenex.xmediator.mediation.helium.XMediatorHeliumMediationNetwork
import com.weldedor.android.xmediator.core.SdkTestSupport
import com.weldedor.android.xmediator.core.StartedSdkTest
import com.weldedor.android.xmediator.core.SdkTestSupport.awaitMain
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.lang.ref.WeakReference

/** Waterfall instances of the Chartboost, IronSource, LevelPlay and Helium networks, through the per-instance API. */
class NetworksTest : StartedSdkTest() {
    /**
     * Set only by loadAndShow, so reading it before a load throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var events: List<String>
    private var loaded: LoadResult? = null

    /** Loads the placement, shows it and returns the ids of the instances the waterfall tried. */
    private fun loadAndShow(placementId: String, rewarded: Boolean): List<String> =
        SdkTestSupport.loadAndShow(activity, placementId, rewarded).also { events = it.events; loaded = it.loaded }.instanceIds

    @Test
    fun chartboostShowsAnInterstitialAfterTheUnfilledLocation() {
        // The nofill location is tried first and the filled one second, and the events show one
        // load and one impression.
        assertEquals(listOf("chartboost-itt-nofill", "chartboost-itt"), loadAndShow("interstitial-chartboost", rewarded = false))
        assertEquals(listOf("loaded", "showed", "impression:chartboost", "dismissed"), events)
    }

    @Test
    fun ironSourceRewardedEarnsTheReward() {
        assertEquals(listOf("ironsource-rew-nofill", "ironsource-rew"), loadAndShow("rewarded-ironsource", rewarded = true))
        // For rewarded ads, reward comes after impression and before dismissed.
        assertEquals(listOf("loaded", "showed", "impression:ironsource", "reward", "dismissed"), events)
    }

    @Test
    fun heliumPostbidInterstitialReportsTheWinningBidAndItsImpression() {
        assertEquals(listOf("helium-pob-itt-nofill", "helium-pob-itt"), loadAndShow("interstitial-helium", rewarded = false))
        assertEquals(listOf("loaded", "showed", "impression:helium", "dismissed"), events)
        // instances[1] is the filled postbid instance. Its subNetworkName reports chartboost.
        assertEquals("chartboost", loaded!!.instances[1].let { (it as InstanceResult.Success).subNetworkName })
    }

    @Test
    fun heliumRewardedEarnsTheReward() {
        // Only one instance is tried because the placement's first instance fills.
        assertEquals(listOf("helium-rew"), loadAndShow("rewarded-helium", rewarded = true))
        assertEquals(listOf("loaded", "showed", "impression:helium", "reward", "dismissed"), events)
    }

    @Test
    fun levelPlayRewardedShowsTheAutomaticRewardedVideoAndItsInterstitialFallsToTheFilledAdUnit() {
        assertEquals(listOf("levelplay-rew"), loadAndShow("rewarded-levelplay", rewarded = true))
        assertEquals(listOf("loaded", "showed", "impression:levelplay", "reward", "dismissed"), events)
        // The second loadAndShow overwrites events and loaded, so the next assertion sees only the
        // interstitial's callbacks.
        assertEquals(listOf("levelplay-itt-nofill", "levelplay-itt"), loadAndShow("interstitial-levelplay", rewarded = false))
        assertEquals(listOf("loaded", "showed", "impression:levelplay", "dismissed"), events)
    }

    @Test
    fun chartboostCountsAsInitializedForTheParamsItStartedWith() {
        val network = XMediatorChartboostMediationNetwork()
        // The params initialize runs with. isInitialized is later checked against these and
        // against a changed copy.
        val params = mapOf<String, Any?>("app_id" to "400002", "app_signature" to "signature-2")
        var started: Either<AdapterLoadError, Unit>? = null
        // initialize is a suspend function, so it runs in a coroutine on IO. Its Either result
        // goes into started for awaitMain to poll.
        CoroutineScope(Dispatchers.IO).launch { started = network.initialize(params, activity, WeakReference(activity)) }
        awaitMain { started != null }
        assertEquals(success(Unit), started)
        runBlocking {
            assertEquals(success(true), network.isInitialized(params, activity))
            // Changing only app_id to 400003 gives success(false) rather than an error. The
            // initialized state is tied to the values it started with.
            assertEquals(success(false), network.isInitialized(params + ("app_id" to "400003"), activity))
        }
    }

    @Test
    fun heliumPrebidBannerBidderBidsWithItsSlotsPlacement() {
        val network = XMediatorHeliumMediationNetwork()
        // Initializes the network, builds a BANNER slot for the placement with one chartboost
        // partner, creates the banner bidder adapter and returns the Either from getBids.
        fun bid(placement: String): Either<AdapterLoadError, BidderAdapterResponse> {
            var bid: Either<AdapterLoadError, BidderAdapterResponse>? = null
            CoroutineScope(Dispatchers.IO).launch {
                network.initialize(mapOf("app_id" to "600001"), activity, WeakReference(activity))
                val slot = BidSlot(AdType.BANNER, placement, null, listOf(BidPartner("chartboost")))
                bid = network.createBannerBidderAdapter(BannerBidderConfiguration(slot, ConsentConfiguration(null, null, null, null), BannerSize.Phone))
                    .let { (it as Either.Success).value.getBids() }
            }
            awaitMain { bid != null }
            return bid!!
        }
        // The winning bid for banner-cbm has an eCPM of 1.5, the placement id under placement_id
        // in localParams, and chartboost as trackName.
        val won = (bid("banner-cbm") as Either.Success).value
        assertEquals(1.5f, won.ecpm)
        assertEquals("banner-cbm", won.localParams["placement_id"])
        assertEquals("chartboost", won.trackName)
        // A placement the bidder does not know yields Either.Error instead of a bid.
        assertTrue(bid("unknown") is Either.Error)
    }
}
