/*
 * Video server bidder factory: asks the server bidder network for its video adapter and returns
 * that Either unchanged.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.prebid.adapters.ServerBidderNetwork;

public final class VideoServerBidderFactory implements ServerBidderAdapterFactory {

   @Override
   public final Either createAdapter(ServerBidderNetwork serverBidder) {
      return serverBidder.createVideoServerBidderAdapter();
   }
}
