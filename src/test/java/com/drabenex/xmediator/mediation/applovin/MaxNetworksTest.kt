package com.drabenex.xmediator.mediation.applovin

import com.drabenex.xmediator.core.api.entities.PrebidResult
import com.weldedor.android.xmediator.core.StartedSdkTest
import com.weldedor.android.xmediator.core.SdkTestSupport.load
import com.weldedor.android.xmediator.core.SdkTestSupport.loadAndShow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class MaxNetworksTest : StartedSdkTest() {
    /** Then the MAX client bidder still bids, though the postbid network initialized the AppLovin SDK. */
    @Test
    fun maxPostbidRewardedEarnsTheReward() {
        // The postbid rewarded ad runs first, so the interstitial below loads after AppLovin is
        // already set up.
        assertEquals(listOf("loaded", "showed", "impression:max_postbid", "reward", "dismissed"), loadAndShow(activity, "rewarded-max", rewarded = true).events)
        // prebids is filled by onPrebiddingFinished. single() requires exactly one prebid result.
        assertTrue(load(activity, "interstitial-max").prebids!!.results.single() is PrebidResult.SuccessResult)
    }

    /** An AppLovin zone's interstitial loads after the zone with no fill, and its rewarded ad earns the reward. */
    @Test
    fun appLovinZoneInterstitialAndRewardedShow() {
        val interstitial = loadAndShow(activity, "interstitial-applovin")
        // The unfilled zone is tried before the zone that loads.
        assertEquals(listOf("applovin-itt-nofill", "applovin-itt"), interstitial.instanceIds)
        assertEquals(listOf("loaded", "showed", "impression:applovin", "dismissed"), interstitial.events)
        assertEquals(listOf("loaded", "showed", "impression:applovin", "reward", "dismissed"), loadAndShow(activity, "rewarded-applovin", rewarded = true).events)
    }
}
