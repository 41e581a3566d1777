// Stand-in for the Mintegral (MBridge) ad SDK (no network traffic): a waterfall rewarded video.
// show answers onAdShow, onVideoComplete, onAdClose with a complete view; not ready: onShowFailWithCode.
package com.mbridge.msdk.out;

import android.content.Context;

public class MBRewardVideoHandler {
    final MBridgeIds ids;
    final String unitId;
    RewardVideoWithCodeListener listener;
    boolean ready;
    private String requestId;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        this.ids = new MBridgeIds(placementId, unitId);
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoWithCodeListener listener) {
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
                listener.onVideoLoadFailWithCode(ids, StandIn.NO_FILL, failure);
                return;
            }
            ready = true;
            requestId = "request-" + System.nanoTime();
            listener.onLoadSuccess(ids);
            listener.onVideoLoadSuccess(ids);
        });
    }

    public void show() {
        show(null);
    }

    /**
     * The reward id is ignored, and every show here reports a complete view at once, unlike the
     * real SDK, where that depends on how much the user watched.
     */
    public void show(String rewardId) {
        boolean wasReady = ready;
        ready = false;
        StandIn.post(() -> {
            if (listener == null) return;
            if (!wasReady) {
                listener.onShowFailWithCode(ids, 4, "ad not ready");
                return;
            }
            listener.onAdShow(ids);
            listener.onVideoComplete(ids);
            listener.onAdClose(ids, new RewardInfo(true));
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
