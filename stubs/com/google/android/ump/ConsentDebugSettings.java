// Stand-in for Google's User Messaging Platform (UMP) SDK (no network traffic): only the members the SDK and the game call.
package com.google.android.ump;

import android.content.Context;

/** Debug settings of a consent update; the stand-in keeps them but answers the same with or without them. */
public class ConsentDebugSettings {
    public static class DebugGeography {
        public static final int DEBUG_GEOGRAPHY_DISABLED = 0;
        public static final int DEBUG_GEOGRAPHY_EEA = 1;
        public static final int DEBUG_GEOGRAPHY_NOT_EEA = 2;
    }

    /**
     * Every setting is dropped here, unlike UMP, where these settings steer test devices.
     */
    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setDebugGeography(int debugGeography) {
            return this;
        }

        public Builder addTestDeviceHashedId(String hashedId) {
            return this;
        }

        public Builder setForceTesting(boolean forceTesting) {
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
