package com.drabenex.xmediator.mediation.google_ads.clientbidding.cache

import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse
import com.google.android.gms.ads.AdView

/** One client-bid result per placement, kept until the waterfall load takes it. */
internal interface GoogleAdsCache<T : Any> {
    operator fun get(placement: String): T?

    fun remove(placement: String): Boolean

    fun save(placement: String, o: T)
}

/** A banner view loaded for a client bid, with the bid it answered. */
internal data class CachedBanner(val adView: AdView, val response: BidderAdapterResponse)
