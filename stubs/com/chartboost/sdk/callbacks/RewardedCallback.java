// Stand-in for the Chartboost ad SDK (no network traffic): a rewarded ad's events.
package com.chartboost.sdk.callbacks;

public interface RewardedCallback extends AdCallback {
    void onRewardEarned(String location, int reward);
}
