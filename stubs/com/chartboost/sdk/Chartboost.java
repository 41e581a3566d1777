// Stand-in for the Chartboost ad SDK (no network traffic): start answers on the main thread, with a
// StartError for a blank app id or signature; the data-use consents are kept.
package com.chartboost.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.privacy.model.DataUseConsent;

import java.util.HashMap;
import java.util.Map;

public final class Chartboost {
    private static final Map<String, DataUseConsent> consents = new HashMap<>();
    private static LoggingLevel loggingLevel = LoggingLevel.INTEGRATION;
    private static volatile boolean started;

    private Chartboost() {
    }

    public interface StartCallback {
        void onStartCompleted(StartError startError);
    }

    public static void startWithAppId(Context context, String appId, String appSignature, StartCallback callback) {
        boolean valid = appId != null && !appId.trim().isEmpty() && appSignature != null && !appSignature.trim().isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            started = valid;
            callback.onStartCompleted(valid ? null : new StartError(StartError.Code.INVALID_CREDENTIALS, null));
        });
    }

    public static boolean isSdkStarted() {
        return started;
    }

    public static void setLoggingLevel(LoggingLevel level) {
        loggingLevel = level;
    }

    public static void addDataUseConsent(Context context, DataUseConsent consent) {
        consents.put(consent.getPrivacyStandard(), consent);
    }
}
