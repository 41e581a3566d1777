// Stand-in for the AppLovin / MAX ad SDK, not the real thing (no network traffic): a click on an ad.
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
