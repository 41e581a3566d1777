// Stand-in for the Mintegral (MBridge) ad SDK (no network traffic).
package com.mbridge.msdk.out;

public interface BannerAdWithCodeListener {
    void onLoadSuccessed(MBridgeIds ids);

    void onLogImpression(MBridgeIds ids);

    void onClick(MBridgeIds ids);

    void onLeaveApp(MBridgeIds ids);

    void showFullScreen(MBridgeIds ids);

    void closeFullScreen(MBridgeIds ids);

    void onCloseBanner(MBridgeIds ids);

    void onLoadFailedWithCode(MBridgeIds ids, int errorCode, String errorMessage);
}
