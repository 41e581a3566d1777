// Stand-in for the AppLovin / MAX ad SDK, not the real thing (no network traffic): a fullscreen ad shown and hidden.
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
