// Stand-in for the Chartboost ad SDK (no network traffic): a rewarded ad of a location (as Interstitial, with the reward before dismiss).
package com.chartboost.sdk.ads;

import com.chartboost.sdk.callbacks.RewardedCallback;

public class Rewarded extends Interstitial {
    public Rewarded(String location, RewardedCallback callback) {
        super(location, callback);
    }
}
