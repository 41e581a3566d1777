// Stand-in for the AppLovin / MAX ad SDK, not the real thing (no network traffic): the answer to a load.
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
