/*
 * Runs one bid round directly instead of through an ad load. After the SDK has started, the
 * partner list in SdkState is replaced with three server-bidding partners. loadAdCoroutine runs on
 * an IO coroutine while awaitMain waits for its result. The server bid results are then taken by
 * position and checked, so both the order of the partner list and the order of the results matter.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InstanceError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.weldedor.android.xmediator.core.SdkTestSupport
import com.weldedor.android.xmediator.core.SdkTestSupport.awaitMain
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ServerBiddingTest {
    /** A load's bids carry each server bidder's params (Mintegral, IronSource on their SDKs' stand-ins); a partner whose network is no server bidder gives InvalidClassname. */
    @Test
    fun serverBiddersGiveTheirParamsToTheLoadsBids() {
        assertTrue(SdkTestSupport.start(SdkTestSupport.activity()) is InitResult.Success)
        // Every partner uses its id for both the first and the second argument and shares the
        // remaining arguments; only the id, the classname and the params differ.
        fun partner(id: String, classname: String, params: Map<String, Any?> = emptyMap()) = BidRequest(id, id, classname, params, null, 5000, false, BiddingMode.SERVER_BIDDING)
        SdkState.partners = listOf(
            partner("mintegral", "com.drabenex.xmediator.mediation.mintegral.XMediatorMintegralMediationNetwork", mapOf("app_id" to "300001", "app_key" to "demo-mintegral-key")),
            partner("ironsource", "com.drabenex.xmediator.mediation.ironsource.XMediatorIronSourceMediationNetwork", mapOf("app_key" to "ironsource-app-key")),
            partner("fyber", "com.drabenex.xmediator.mediation.fyber.XMediatorFyberMediationNetwork"),
        )
        var bids: AdRequest2? = null
        // The load runs off the main thread so that awaitMain can keep the main looper turning
        // while the load works; the result is only read once it is non-null.
        CoroutineScope(Dispatchers.IO).launch {
            bids = loadAdCoroutine(BiddingContextFactory, DefaultScope(), AppContainer.dispatcherProvider, Placement2(AdType.INTERSTITIAL, "interstitial-bidding"), "lid")
        }
        awaitMain { bids != null }
        // Destructuring takes the first three entries of serverBidResults and names them after the
        // partners in the order they were listed above.
        val (mintegral, ironSource, fyber) = bids!!.serverBidResults
        // The set must be exactly these two keys, so the app_id and app_key configured for the
        // partner must not appear in the bid params.
        assertEquals(setOf("buyer_uid", "sdk_version"), (mintegral.either as Either.Success).value.params.keys)
        // Only the "is-token-" prefix is checked, so the rest of the token is free to differ.
        assertTrue((ironSource.either as Either.Success).value.params["buyer_uid"].toString().startsWith("is-token-"))
        assertEquals(InstanceError.InvalidClassname, (fyber.either as Either.Error).error)
    }
}
