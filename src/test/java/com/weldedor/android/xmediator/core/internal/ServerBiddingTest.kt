package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.content.Context
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InstanceError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.adapters.InitializableNetwork
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.adapters.ServerBidderAdapter
import com.drabenex.xmediator.core.domain.prebid.adapters.ServerBidderNetwork
import com.drabenex.xmediator.core.domain.prebid.entities.ServerBidderAdapterResponse
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.weldedor.android.xmediator.core.SdkTestSupport
import com.weldedor.android.xmediator.core.SdkTestSupport.awaitMain
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A server bidder network as the server bidders (Mintegral, IronSource) plug in: its params are a buyer token. */
class TokenServerBidder : InitializableNetwork, ServerBidderNetwork {
    override suspend fun isInitialized(params: Map<String, Any?>, applicationContext: Context) = success(true)
    override suspend fun initialize(params: Map<String, Any?>, applicationContext: Context, activity: WeakReference<Activity>) = success(Unit)
    private val adapter = object : ServerBidderAdapter {
        override suspend fun getServerParams(): Either<AdapterLoadError, ServerBidderAdapterResponse> =
            success(ServerBidderAdapterResponse(mapOf("buyer_uid" to "token-1")))
    }
    override fun createVideoServerBidderAdapter() = success(adapter)
    override fun createInterstitialServerBidderAdapter() = success(adapter)
    override fun createBannerServerBidderAdapter() = success(adapter)
}

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ServerBiddingTest {
    /** A load's bids carry each server bidder's params; a partner whose network is no server bidder gives InvalidClassname. */
    @Test
    fun serverBiddersGiveTheirParamsToTheLoadsBids() {
        assertTrue(SdkTestSupport.start(SdkTestSupport.activity()) is InitResult.Success)
        fun partner(id: String, classname: String) = BidRequest(id, id, classname, emptyMap(), null, 5000, false, BiddingMode.SERVER_BIDDING)
        SdkState.partners = listOf(
            partner("token", TokenServerBidder::class.java.name),
            partner("fyber", "com.drabenex.xmediator.mediation.fyber.XMediatorFyberMediationNetwork"),
        )
        var bids: AdRequest2? = null
        CoroutineScope(Dispatchers.IO).launch {
            bids = loadAdCoroutine(DefaultDispatcher, DefaultScope(), AppContainer.dispatcherProvider, Placement2(AdType.INTERSTITIAL, "interstitial-bidding"), "lid")
        }
        awaitMain { bids != null }
        val (token, fyber) = bids!!.serverBidResults
        assertEquals(mapOf("buyer_uid" to "token-1"), (token.either as Either.Success).value.params)
        assertEquals(InstanceError.InvalidClassname, (fyber.either as Either.Error).error)
    }
}
