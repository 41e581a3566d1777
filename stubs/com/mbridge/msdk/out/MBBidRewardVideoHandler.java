// Stand-in for the Mintegral (MBridge) ad SDK (no network traffic): a rewarded video loaded from a bid token.
package com.mbridge.msdk.out;

import android.content.Context;

public class MBBidRewardVideoHandler extends MBRewardVideoHandler {
    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public void loadFromBid(String bidToken) {
        load(true, bidToken);
    }

    public void showFromBid() {
        show(null);
    }

    public void showFromBid(String rewardId) {
        show(rewardId);
    }

    public boolean isBidReady() {
        return isReady();
    }
}
