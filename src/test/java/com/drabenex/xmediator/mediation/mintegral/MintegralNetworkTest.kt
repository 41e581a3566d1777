package com.drabenex.xmediator.mediation.mintegral

import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InstanceResult
import com.weldedor.android.xmediator.core.SdkTestSupport
import com.weldedor.android.xmediator.core.SdkTestSupport.loadAndShow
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

    @Before
    fun start() {
        assertTrue(SdkTestSupport.start(activity) is InitResult.Success)
    }

    @Test
    fun interstitialFallsFromTheUnfilledUnitToTheBidUnitAndShows() {
        val ad = loadAndShow(activity, "interstitial-mintegral")
        assertEquals(listOf("mintegral-itt-nofill", "mintegral-itt-bid"), ad.instanceIds)
        assertTrue(ad.loaded!!.instances[0] is InstanceResult.Failure && ad.loaded!!.instances[1] is InstanceResult.Success)
        assertEquals(listOf("loaded", "showed", "impression:mintegral", "dismissed"), ad.events)
    }

    @Test
    fun rewardedEarnsTheRewardOnACompleteView() {
        assertEquals(listOf("loaded", "showed", "impression:mintegral", "reward", "dismissed"), loadAndShow(activity, "rewarded-mintegral", rewarded = true).events)
    }
}
