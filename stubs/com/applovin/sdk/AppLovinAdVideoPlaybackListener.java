// Stand-in for the AppLovin / MAX ad SDK, not the real thing (no network traffic): a rewarded show's video
// playback listener; the adapter passes none, so the stand-in declares only the type.
package com.applovin.sdk;

public interface AppLovinAdVideoPlaybackListener {
}
