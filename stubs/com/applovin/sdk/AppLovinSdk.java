// Stand-in for the AppLovin / MAX ad SDK, not the real thing (no network traffic): one SDK instance per app.
// Rule: initializeSdk answers on the main thread; the mediation debugger only records that it was asked for.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AppLovinSdk {
    private static AppLovinSdk instance;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private final AppLovinAdService adService = new AppLovinAdService();
    private boolean initialized;
    private boolean mediationDebuggerShown;

    public interface SdkInitializationListener {
        void onSdkInitialized();
    }

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }

    public void setMediationProvider(String mediationProvider) {
    }

    public void initializeSdk(String sdkKey, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            listener.onSdkInitialized();
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Does nothing here; the AppLovin SDK opens its creative debugger.
     */
    public void showMediationDebugger() {
        mediationDebuggerShown = true;
    }

    public boolean isMediationDebuggerShown() {
        return mediationDebuggerShown;
    }

    public void showCreativeDebugger() {
    }
}
