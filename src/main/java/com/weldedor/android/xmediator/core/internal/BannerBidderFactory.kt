/*
 * Supplies banner bidder adapters for a size fixed at construction. Each request converts that API
 * size to the domain BannerSize and hands the resulting configuration to the given network, which
 * builds the adapter.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.consent.ConsentConfiguration
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot
import com.drabenex.xmediator.core.domain.prebid.adapters.ClientBidderNetwork
import com.drabenex.xmediator.core.domain.prebid.entities.BannerBidderConfiguration

internal class BannerBidderFactory(private val size: Banner.Size) : BidderAdapterFactory {
    /**
     * Builds the banner configuration per call from slot, consent and size.
     */
    override suspend fun createBidderAdapter(
        network: ClientBidderNetwork,
        slot: BidSlot,
        configuration: ConsentConfiguration,
    ) = network.createBannerBidderAdapter(
        BannerBidderConfiguration(slot, configuration, BannerSize.from(size)),
    )
}
