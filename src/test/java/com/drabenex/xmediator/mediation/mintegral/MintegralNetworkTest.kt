/*
 * Tests the Mintegral network's waterfall instances through loadAndShow: an interstitial that
 * falls from an unfilled unit to a bid unit before showing, and a rewarded ad whose reward comes
 * between impression and dismissed.
 */
package com.drabenex.xmediator.mediation.mintegral

import com.drabenex.xmediator.core.api.entities.InstanceResult
import com.weldedor.android.xmediator.core.StartedSdkTest
import com.weldedor.android.xmediator.core.SdkTestSupport.loadAndShow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Waterfall instances of the Mintegral network, through the per-instance API. */
class MintegralNetworkTest : StartedSdkTest() {
    @Test
    fun interstitialFallsFromTheUnfilledUnitToTheBidUnitAndShows() {
        val ad = loadAndShow(activity, "interstitial-mintegral")
        // Both instances tried are recorded in order. The first failed and the second succeeded,
        // and only the second one showed.
        assertEquals(listOf("mintegral-itt-nofill", "mintegral-itt-bid"), ad.instanceIds)
        assertTrue(ad.loaded!!.instances[0] is InstanceResult.Failure && ad.loaded!!.instances[1] is InstanceResult.Success)
        assertEquals(listOf("loaded", "showed", "impression:mintegral", "dismissed"), ad.events)
    }

    @Test
    fun rewardedEarnsTheRewardOnACompleteView() {
        assertEquals(listOf("loaded", "showed", "impression:mintegral", "reward", "dismissed"), loadAndShow(activity, "rewarded-mintegral", rewarded = true).events)
    }
}
