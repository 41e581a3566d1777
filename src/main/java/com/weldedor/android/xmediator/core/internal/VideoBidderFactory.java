/*
 * Video bidder adapter factory: it pairs the bid slot and consent configuration into a
 * BidderConfiguration and asks the client bidder network for its video adapter through the
 * continuation.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.consent.ConsentConfiguration;
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot;
import com.drabenex.xmediator.core.domain.prebid.adapters.ClientBidderNetwork;
import com.drabenex.xmediator.core.domain.prebid.entities.BidderConfiguration;
import kotlin.coroutines.Continuation;

public final class VideoBidderFactory implements BidderAdapterFactory {

   @Override
   public final Object createBidderAdapter(ClientBidderNetwork clientBidder, BidSlot slot, ConsentConfiguration consentConfiguration, Continuation continuation) {
      // The network's suspend result is returned as is, so suspension propagates to the caller.
      return clientBidder.createVideoBidderAdapter(new BidderConfiguration(slot, consentConfiguration), continuation);
   }
}
