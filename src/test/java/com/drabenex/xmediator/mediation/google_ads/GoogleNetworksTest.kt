/*
 * Tests the Google Ads adapter class in three cases: an AdMob interstitial falling from an
 * unfilled ad unit to a filled one, an Ad Manager rewarded ad earning its reward, and a rewarded
 * client bid. The bid test calls the adapter directly in a coroutine on Dispatchers.Main. It
 * initializes the network, chains bidder creation into getBids with flatMap, and waits for the
 * Either with awaitMain.
 */
package com.drabenex.xmediator.mediation.google_ads

import com.drabenex.xmediator.core.api.entities.InstanceResult
import com.drabenex.xmediator.core.domain.consent.ConsentConfiguration
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.flatMap
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse
import com.drabenex.xmediator.core.domain.prebid.entities.BidderConfiguration
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.weldedor.android.xmediator.core.StartedSdkTest
import com.weldedor.android.xmediator.core.SdkTestSupport.awaitMain
import com.weldedor.android.xmediator.core.SdkTestSupport.loadAndShow
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Waterfall instances of the AdMob and the Ad Manager network classes load and show through the per-instance API. */
class GoogleNetworksTest : StartedSdkTest() {
    @Test
    fun admobInterstitialLoadsAfterANoFillAndShows() {
        val ad = loadAndShow(activity, "interstitial-admob")
        // the first ad unit has no fill (the SDK's no-fill error), the second loads
        val (noFill, success) = ad.loaded!!.instances
        // The first instance tried is the unfilled ad unit, and it is recorded as a Failure ahead
        // of the success.
        assertEquals("admob-itt-nofill", noFill.information.id)
        assertTrue(noFill is InstanceResult.Failure && success is InstanceResult.Success)
        assertEquals(listOf("loaded", "showed", "impression:admob", "dismissed"), ad.events)
    }

    @Test
    fun adManagerRewardedEarnsTheReward() {
        // This class reports google_ad_manager as the impression's network name, and reward falls
        // between impression and dismissed.
        assertEquals(listOf("loaded", "showed", "impression:google_ad_manager", "reward", "dismissed"), loadAndShow(activity, "rewarded-gam", rewarded = true).events)
    }

    @Test
    fun admobRewardedClientBidLoadsTheAdButFailsWithoutAReadableEcpm() {
        val network = XMediatorGoogleAdsMediationNetwork()
        var bid: Either<AdapterLoadError, BidderAdapterResponse>? = null
        CoroutineScope(Dispatchers.Main).launch {
            network.initialize(emptyMap(), activity.application, WeakReference(activity))
            val slot = BidSlot(AdType.REWARDED, "ca-app-pub-0000000000000000/1000000002", null)
            // flatMap calls getBids only if creating the adapter succeeded. A creation error
            // passes straight through as the result.
            bid = network.createVideoBidderAdapter(BidderConfiguration(slot, ConsentConfiguration(null, null, null, null)))
                .flatMap { it.getBids() }
        }
        // The ad loads, but the bid still ends as RequestFailed with adapterCode 100002 because no
        // eCPM could be read from it.
        awaitMain { bid != null }
        // the stand-in's ad has none of the SDK's hidden eCPM fields: the bid fails as the code says
        assertEquals(100002, ((bid as Either.Error).error as AdapterLoadError.RequestFailed).adapterCode)
    }
}
