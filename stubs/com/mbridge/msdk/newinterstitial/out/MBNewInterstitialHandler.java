// Stand-in for the Mintegral (MBridge) ad SDK (no network traffic): a waterfall interstitial.
// show answers onAdShow, onAdClose; not ready: onShowFailWithCode.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.StandIn;

public class MBNewInterstitialHandler {
    private final MBridgeIds ids;
    private final String unitId;
    private NewInterstitialWithCodeListener listener;
    private boolean ready;
    private String requestId;

    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        this.ids = new MBridgeIds(placementId, unitId);
        this.unitId = unitId;
    }

    public void setInterstitialVideoListener(NewInterstitialWithCodeListener listener) {
        this.listener = listener;
    }

    public void load() {
        load(false, null);
    }

    void load(boolean fromBid, String bidToken) {
        String failure = StandIn.loadFailure(unitId, fromBid, bidToken);
        StandIn.post(() -> {
            if (listener == null) return;
            if (failure != null) {
                listener.onResourceLoadFailWithCode(ids, StandIn.NO_FILL, failure);
                return;
            }
            ready = true;
            requestId = "request-" + System.nanoTime();
            listener.onLoadCampaignSuccess(ids);
            listener.onResourceLoadSuccess(ids);
        });
    }

    /**
     * Nothing is displayed in this stub: a ready ad answers onAdShow and onAdClose at once,
     * whereas the real SDK closes only when the user dismisses the ad.
     */
    public void show() {
        boolean wasReady = ready;
        ready = false;
        StandIn.post(() -> {
            if (listener == null) return;
            if (!wasReady) {
                listener.onShowFailWithCode(ids, 4, "ad not ready");
                return;
            }
            listener.onAdShow(ids);
            listener.onAdClose(ids, new RewardInfo(false));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public String getCreativeIdWithUnitId() {
        return ready ? "creative-" + unitId : null;
    }

    public String getRequestId() {
        return requestId;
    }
}
