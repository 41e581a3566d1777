// Stand-in for the AppLovin / MAX ad SDK, not the real thing (no network traffic): the SDK's settings.
package com.applovin.sdk;

public final class AppLovinSdkSettings {
    boolean verboseLogging;
    boolean creativeDebuggerEnabled;

    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }

    public void setCreativeDebuggerEnabled(boolean creativeDebuggerEnabled) {
        this.creativeDebuggerEnabled = creativeDebuggerEnabled;
    }
}
