// Stand-in for the LevelPlay ad SDK (its ad-unit API; no network traffic): a rewarded ad unit (as the interstitial one, with the reward).
package com.unity3d.mediation.rewarded;

import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;

public class LevelPlayRewardedAd extends LevelPlayInterstitialAd {
    public LevelPlayRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    @Override
    protected boolean isRewarded() {
        return true;
    }
}
