package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * Builds the bidding of one load from the SDK's wiring: the placement's ad type picks the factories
 * its client and server bidders build their adapters with.
 */
internal object BiddingContextFactory {
    /**
     * The activity is held through a WeakReference, so a running load does not keep it alive.
     */
    fun create(placement: Placement2, lid: String): BiddingContext = with(AppContainer) {
        AdSession2(
            placement.placementId,
            when (placement.adType) {
                // Banner bids are always built for the phone size here.
                AdType.BANNER -> BannerBidderFactory(Banner.Size.Phone)
                AdType.INTERSTITIAL -> InterstitialBidderFactory()
                AdType.REWARDED -> VideoBidderFactory()
            },
            when (placement.adType) {
                AdType.BANNER -> BannerServerBidderAdapterFactory()
                AdType.INTERSTITIAL -> InterstitialServerBidderAdapterFactory()
                AdType.REWARDED -> VideoServerBidderFactory()
            },
            adapterLoader, cmpConsentRepository, timeProvider, application,
            WeakReference(activityProvider.provide()), lid, activityProvider,
        )
    }
}

/** Gives the scope a load's bids are fetched in. */
internal object DefaultScope {
    /**
     * Each call makes a new scope. SupervisorJob keeps one failing bid from cancelling the others.
     */
    operator fun invoke(): CoroutineScope = CoroutineScope(SupervisorJob())
}

/**
 * The bids of one load, sent with its waterfall request: the client bids of the init response's
 * client bidders that have slots for the placement, and the server bid params of its server bidders.
 */
internal suspend fun loadAdCoroutine(
    bidFactory: BiddingContextFactory,
    scope: CoroutineScope,
    @Suppress("UNUSED_PARAMETER") dispatchers: CoroutineDispatchers,
    placement: Placement2,
    lid: String,
): AdRequest2 = BiddingCoordinator.run(scope, bidFactory.create(placement, lid))
