// Stand-in for the LevelPlay ad SDK (its ad-unit API; no network traffic): an ad unit's events (onAdRewarded: rewarded ads only;
// onAdDisplayFailed: fullscreen ads only).
package com.unity3d.mediation;

public interface LevelPlayAdListener {
    void onAdLoaded(LevelPlayAdInfo adInfo);

    void onAdLoadFailed(LevelPlayAdError error);

    void onAdDisplayed(LevelPlayAdInfo adInfo);

    void onAdDisplayFailed(LevelPlayAdError error, LevelPlayAdInfo adInfo);

    void onAdClicked(LevelPlayAdInfo adInfo);

    void onAdClosed(LevelPlayAdInfo adInfo);

    void onAdRewarded(LevelPlayAdInfo adInfo);
}
