// Stand-in for the AppLovin / MAX ad SDK, not the real thing (no network traffic): the banner sizes.
package com.applovin.sdk;

public enum AppLovinAdSize {
    BANNER, LEADER, MREC
}
