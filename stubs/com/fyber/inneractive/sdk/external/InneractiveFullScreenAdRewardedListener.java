// Stand-in for the Fyber (InneractiveAdManager) ad SDK, not the real thing: the reward callback.
package com.fyber.inneractive.sdk.external;

public interface InneractiveFullScreenAdRewardedListener {
    void onAdRewarded(InneractiveAdSpot adSpot);
}
