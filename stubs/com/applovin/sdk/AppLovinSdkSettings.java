// Stand-in for the AppLovin / MAX ad SDK, not the real thing (no network traffic): the SDK's settings.
package com.applovin.sdk;

public final class AppLovinSdkSettings {
    /**
     * Ignored here; AppLovin turns on verbose logging.
     */
    public void setVerboseLogging(boolean verboseLogging) {
    }

    public void setCreativeDebuggerEnabled(boolean creativeDebuggerEnabled) {
    }
}
