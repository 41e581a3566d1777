// Stand-in for the AppLovin / MAX ad SDK, not the real thing (no network traffic): why a banner could not be displayed.
package com.applovin.adview;

public enum AppLovinAdViewDisplayErrorCode {
    UNSPECIFIED
}
