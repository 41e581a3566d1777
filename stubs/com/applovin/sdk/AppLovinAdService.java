// Stand-in for the AppLovin / MAX ad SDK, not the real thing (no network traffic): the SDK's ad service.
// Rule: a zone's load answers on the main thread; a blank zone id fails with -5001, the zone id
// "unknown" with 204 (no fill); any other zone id loads.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public final class AppLovinAdService {
    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        String id = zoneId == null ? "" : zoneId.trim();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (id.isEmpty()) listener.failedToReceiveAd(-5001);
            else if (id.equals("unknown")) listener.failedToReceiveAd(204);
            else listener.adReceived(new AppLovinAd() {
                @Override
                public String toString() {
                    return "AppLovinAd{zoneId=" + id + "}";
                }
            });
        });
    }
}
