// Stand-in for the AppLovin / MAX ad SDK, not the real thing (no network traffic): a loaded AppLovin ad.
package com.applovin.sdk;

public interface AppLovinAd {
}
