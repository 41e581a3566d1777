/*
 * Strategy for creating a server bidder adapter from a network, returning an Either typed with
 * AdapterLoadError and ServerBidderAdapter; the banner and interstitial factories implement it.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;
import com.drabenex.xmediator.core.domain.prebid.adapters.ServerBidderAdapter;
import com.drabenex.xmediator.core.domain.prebid.adapters.ServerBidderNetwork;

public interface ServerBidderAdapterFactory {
    Either<AdapterLoadError, ServerBidderAdapter> createAdapter(ServerBidderNetwork network);
}
