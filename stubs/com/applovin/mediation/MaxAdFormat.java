// Stand-in for the AppLovin / MAX ad SDK, not the real thing (no network traffic): the banner formats.
package com.applovin.mediation;

public enum MaxAdFormat {
    BANNER, LEADER, MREC, INTERSTITIAL, REWARDED
}
