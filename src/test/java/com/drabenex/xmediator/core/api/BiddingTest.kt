/*
 * Tests bidding on interstitials in three cases: a client bid sent with the waterfall request, a
 * postbid phase requested through /xmediator/waterfall/next once the waterfall has run, and a
 * client bidder whose class cannot be found. load registers a listener that records each callback
 * into events and keeps the prebidding and load results in fields. It then waits until the load
 * either succeeds or fails. The tests check the recorded bids, the request bodies the test server
 * received and the instance results of the load.
 */
package com.drabenex.xmediator.core.api

import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.InstanceResult
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.PrebidResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.google.gson.JsonParser
import com.weldedor.android.xmediator.core.SdkTestSupport
import com.weldedor.android.xmediator.core.StartedSdkTest
import com.weldedor.android.xmediator.core.SdkTestSupport.awaitMain
import com.weldedor.android.xmediator.core.internal.BidRequest
import com.weldedor.android.xmediator.core.internal.BiddingMode
import com.weldedor.android.xmediator.core.internal.SdkState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class BiddingTest : StartedSdkTest() {
    private val events = mutableListOf<String>()
    /**
     * Set by onPrebiddingFinished. Tests read it with !!, so a load that never reports prebidding
     * fails with a NullPointerException instead of a clear assertion.
     */
    private var prebids: PrebiddingResults? = null
    private var loaded: LoadResult? = null

    private fun load(placementId: String): Interstitial {
        val ad = Interstitial.create(activity, placementId)
        ad.listener = object : Interstitial.Listener {
            override fun onPrebiddingFinished(result: PrebiddingResults) { events += "prebid"; prebids = result }
            override fun onLoaded(loadResult: LoadResult) { events += "loaded"; loaded = loadResult }
            override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) { events += "failedToLoad:$loadError" }
            override fun onShowed() { events += "showed" }
            override fun onImpression(impressionData: ImpressionData) { events += "impression" }
            override fun onFailedToShow(showError: ShowError) { events += "failedToShow" }
            override fun onDismissed() { events += "dismissed" }
        }
        ad.load()
        // The wait ends on either outcome, so a failed load also stops it. The calling test then
        // asserts which outcome happened.
        awaitMain { "loaded" in events || events.any { it.startsWith("failedToLoad") } }
        return ad
    }

    /** The MAX client bid goes with the waterfall request; its instance shows the bid's loaded ad. */
    @Test
    fun clientBidWinsTheWaterfallAndShows() {
        val ad = load("interstitial-max")
        // single() also asserts that exactly one bid was made for this placement.
        val bid = prebids!!.results.single() as PrebidResult.SuccessResult
        assertEquals("max-itt-bid-1" to 2.0f, bid.bidId to bid.bidEcpm)
        // Takes the last waterfall request for interstitial-max and picks the entry with id max
        // from its prebids array. This shows that the client bid's eCPM of 2.0 travelled in the
        // request body.
        val prebid = SdkTestSupport.server.requests().last { it.path == "/xmediator/waterfall" && "interstitial-max" in it.body }
            .let { JsonParser.parseString(it.body).asJsonObject.getAsJsonArray("prebids").map { p -> p.asJsonObject }.single { p -> p["id"].asString == "max" } }
        assertEquals(2.0f, prebid["ecpm"].asFloat)
        // The load's first instance succeeded and is the bid's own instance, so the client bid won
        // the waterfall.
        assertEquals("max-itt-bid", (loaded!!.instances[0] as InstanceResult.Success).information.id)
        ad.show(activity)
        awaitMain { "dismissed" in events }
        // prebid is recorded before loaded, so prebidding finished before the load was reported.
        assertEquals(listOf("prebid", "loaded", "showed", "impression", "dismissed"), events)
    }

    /** After the waterfall of bids, the postbid phase's MAX instance competes and wins the load. */
    @Test
    fun postbidInstanceCompetesAfterTheWaterfall() {
        val ad = load("interstitial-bidding")
        assertEquals(listOf("max-itt-bid-2"), prebids!!.results.map { it.bidId })
        // A request to waterfall/next for this placement shows that the postbid phase was asked
        // for after the first waterfall.
        assertTrue(SdkTestSupport.server.requests().any { it.path == "/xmediator/waterfall/next" && "interstitial-bidding" in it.body })
        // The only successful instance is the postbid one. This confirms it won the load rather
        // than a waterfall instance.
        assertEquals("max-pob-itt-bidding", (loaded!!.instances.single { it is InstanceResult.Success }).information.id)
        ad.show(activity)
        awaitMain { "dismissed" in events }
        assertEquals(listOf("prebid", "loaded", "showed", "impression", "dismissed"), events)
    }

    /** A client bidder configured for several placements whose class is missing reports this placement's slot. */
    @Test
    fun failedClientBidCarriesThisPlacementsSlot() {
        // Builds one interstitial slot whose bid id and instance id are both bidId, so the
        // reported bidId shows which placement the failure came from.
        fun slots(bidId: String) = listOf(BidSlot(AdType.INTERSTITIAL, bidId, null, instanceId = bidId))
        // Replaces the SDK's partners with a single client bidder whose class name cannot be
        // found. It has a separate slot for each of two placements, keyed by placement id.
        SdkState.partners = listOf(BidRequest("gone", "gone", "com.example.NoSuchNetwork", emptyMap(),
            mapOf("interstitial-max" to slots("other-placement-bid"), "interstitial-bidding" to slots("this-placement-bid")), 5000, false, BiddingMode.CLIENT_BIDDING))
        load("interstitial-bidding")
        // Even though the bid failed, it reports interstitial-bidding's slot id, not the one
        // configured for interstitial-max.
        assertEquals(listOf("this-placement-bid"), prebids!!.results.map { it.bidId })
    }
}
