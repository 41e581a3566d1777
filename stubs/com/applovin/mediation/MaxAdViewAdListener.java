// Stand-in for the AppLovin / MAX ad SDK, not the real thing (no network traffic): the events of a MAX banner.
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
