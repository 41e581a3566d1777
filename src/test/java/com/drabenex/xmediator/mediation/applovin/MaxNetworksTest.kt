package com.drabenex.xmediator.mediation.applovin

import com.drabenex.xmediator.core.api.entities.PrebidResult
import com.drabenex.xmediator.core.api.entities.InitResult
import com.weldedor.android.xmediator.core.SdkTestSupport
import com.weldedor.android.xmediator.core.SdkTestSupport.load
import com.weldedor.android.xmediator.core.SdkTestSupport.loadAndShow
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

    @Before
    fun start() {
        assertTrue(SdkTestSupport.start(activity) is InitResult.Success)
    }

    /** Then the MAX client bidder still bids, though the postbid network initialized the AppLovin SDK. */
    @Test
    fun maxPostbidRewardedEarnsTheReward() {
        assertEquals(listOf("loaded", "showed", "impression:max_postbid", "reward", "dismissed"), loadAndShow(activity, "rewarded-max", rewarded = true).events)
        assertTrue(load(activity, "interstitial-max").prebids!!.results.single() is PrebidResult.SuccessResult)
    }
}
