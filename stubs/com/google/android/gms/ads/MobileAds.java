// Stand-in for the Google Mobile Ads SDK (no network traffic): only the members the adapters call.
// initialize answers on the main thread with the SDK's own adapter ready, unless
// adapter initialization was disabled.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MobileAds {
    private static InitializationStatus status;
    private static boolean adaptersDisabled;

    public static void disableMediationAdapterInitialization(Context context) {
        adaptersDisabled = true;
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        Map<String, AdapterStatus> adapters = new HashMap<>();
        if (!adaptersDisabled) adapters.put("com.google.android.gms.ads.MobileAds", new AdapterStatus(AdapterStatus.State.READY));
        new Handler(Looper.getMainLooper()).post(() -> {
            status = new InitializationStatus(Collections.unmodifiableMap(adapters));
            listener.onInitializationComplete(status);
        });
    }

    public static InitializationStatus getInitializationStatus() {
        return status;
    }

    /** Opens nothing: the inspector is closed again at once, on the main thread. */
    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onAdInspectorClosed);
    }
}
