// Stand-in for the Mintegral (MBridge) ad SDK (no network traffic): a banner view.
// A load answers onLoadSuccessed or onLoadFailedWithCode; a loaded banner logs its impression once on screen.
package com.mbridge.msdk.out;

import android.content.Context;
import android.widget.FrameLayout;

public class MBBannerView extends FrameLayout {
    private MBridgeIds ids;
    private String unitId;
    private BannerAdWithCodeListener listener;
    private boolean released;
    private String requestId;

    public MBBannerView(Context context) {
        super(context);
    }

    /**
     * The size is ignored in this stub, while the real banner takes its dimensions from it.
     */
    public void init(BannerSize size, String placementId, String unitId) {
        this.ids = new MBridgeIds(placementId, unitId);
        this.unitId = unitId;
    }

    public void setBannerAdListener(BannerAdWithCodeListener listener) {
        this.listener = listener;
    }

    public void load() {
        load(false, null);
    }

    public void loadFromBid(String bidToken) {
        load(true, bidToken);
    }

    private void load(boolean fromBid, String bidToken) {
        String failure = StandIn.loadFailure(unitId, fromBid, bidToken);
        StandIn.post(() -> {
            if (released || listener == null) return;
            if (failure != null) {
                listener.onLoadFailedWithCode(ids, StandIn.NO_FILL, failure);
                return;
            }
            requestId = "request-" + System.nanoTime();
            listener.onLoadSuccessed(ids);
            if (isAttachedToWindow()) listener.onLogImpression(ids);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (requestId != null && !released && listener != null) listener.onLogImpression(ids);
    }

    /**
     * This only stops later callbacks here, while the real release also frees the banner.
     */
    public void release() {
        released = true;
    }

    public String getCreativeIdWithUnitId() {
        return requestId == null ? null : "creative-" + unitId;
    }

    public String getRequestId() {
        return requestId;
    }
}
