// Stand-in for the AppLovin / MAX ad SDK, not the real thing (no network traffic): the revenue of a shown ad.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
