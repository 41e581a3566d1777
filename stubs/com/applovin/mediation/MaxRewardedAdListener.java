// Stand-in for the AppLovin / MAX ad SDK, not the real thing (no network traffic): the events of a MAX rewarded ad.
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
