// Stand-in for the Fyber (InneractiveAdManager) ad SDK, not the real thing: initialize answers success on the main thread; no network traffic.
package com.fyber.inneractive.sdk.external;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InneractiveAdManager {
    private static String appId;
    private static Boolean gdprConsent;
    private static String gdprConsentString;
    private static String usPrivacyString;
    private static boolean coppa;

    private InneractiveAdManager() {
    }

    /**
     * This stub always reports SUCCESSFULLY on the main thread, whatever the app id, while the
     * real SDK can report a failed initialization, for instance for an invalid app id.
     */
    public static void initialize(Context context, String appId, OnFyberMarketplaceInitializedListener listener) {
        InneractiveAdManager.appId = appId;
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onFyberMarketplaceInitialized(OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY));
    }

    public static void clearGdprConsentData() {
        gdprConsent = null;
        gdprConsentString = null;
    }

    public static void clearUSPrivacyString() {
        usPrivacyString = null;
    }

    public static void setGdprConsent(boolean consent) {
        gdprConsent = consent;
    }

    public static void setGdprConsentString(String consentString) {
        gdprConsentString = consentString;
    }

    public static void setUSPrivacyString(String privacyString) {
        usPrivacyString = privacyString;
    }

    public static void currentAudienceAppliesToCoppa() {
        coppa = true;
    }
}
