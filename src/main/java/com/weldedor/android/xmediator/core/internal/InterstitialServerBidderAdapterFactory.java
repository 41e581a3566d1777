/*
 * Picks the interstitial variant when creating a server bidder adapter; the network does the
 * creation, and its Either result is returned unchanged.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.prebid.adapters.ServerBidderNetwork;

public final class InterstitialServerBidderAdapterFactory implements ServerBidderAdapterFactory {

    @Override
    public Either createAdapter(ServerBidderNetwork serverBidderNetwork) {
        return serverBidderNetwork.createInterstitialServerBidderAdapter();
    }

}
