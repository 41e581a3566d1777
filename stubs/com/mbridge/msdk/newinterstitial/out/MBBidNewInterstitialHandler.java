// Stand-in for the Mintegral (MBridge) ad SDK (no network traffic): an interstitial loaded from a bid token.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

public class MBBidNewInterstitialHandler extends MBNewInterstitialHandler {
    public MBBidNewInterstitialHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public void setRewardVideoListener(NewInterstitialWithCodeListener listener) {
        setInterstitialVideoListener(listener);
    }

    public void loadFromBid(String bidToken) {
        load(true, bidToken);
    }

    public void showFromBid() {
        show();
    }

    public boolean isBidReady() {
        return isReady();
    }
}
