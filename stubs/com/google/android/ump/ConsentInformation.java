// Stand-in for Google's User Messaging Platform (UMP) SDK (no network traffic): only the members the SDK and the game call.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

/**
 * The app's consent state. Its status is the stand-in's own setting: REQUIRED at first, OBTAINED once a
 * consent form was dismissed, REQUIRED again after reset; setStatus changes it (UNKNOWN makes the next
 * consent update fail). A dismissed form writes the IAB TCF values that a CMP stores in the default
 * SharedPreferences; reset removes them.
 */
public class ConsentInformation {
    private static final String[] IAB_KEYS = {"IABTCF_gdprApplies", "IABTCF_TCString", "IABTCF_PurposeConsents"};
    private static volatile int status = ConsentStatus.REQUIRED;
    private static Context appContext;

    public static class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;
    }

    public enum PrivacyOptionsRequirementStatus { NOT_REQUIRED, REQUIRED, UNKNOWN }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    public static void setStatus(int newStatus) {
        status = newStatus;
    }

    /**
     * Makes no request and ignores params, unlike UMP; it fails only while status is UNKNOWN.
     */
    public void requestConsentInfoUpdate(
            Activity activity,
            ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess,
            OnConsentInfoUpdateFailureListener onFailure) {
        appContext = activity.getApplicationContext();
        if (status == ConsentStatus.UNKNOWN) {
            onMain(() -> onFailure.onConsentInfoUpdateFailure(new FormError(2, "Consent information unavailable.")));
        } else {
            onMain(onSuccess::onConsentInfoUpdateSuccess);
        }
    }

    public int getConsentStatus() {
        return status;
    }

    public boolean isConsentFormAvailable() {
        return status == ConsentStatus.REQUIRED || status == ConsentStatus.OBTAINED;
    }

    public boolean canRequestAds() {
        return status == ConsentStatus.OBTAINED || status == ConsentStatus.NOT_REQUIRED;
    }

    /**
     * Derived from status here; UMP takes it from the consent update.
     */
    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return status == ConsentStatus.UNKNOWN ? PrivacyOptionsRequirementStatus.UNKNOWN
                : isConsentFormAvailable() ? PrivacyOptionsRequirementStatus.REQUIRED
                : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
    }

    public void reset() {
        status = ConsentStatus.REQUIRED;
        if (appContext != null) {
            android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
            for (String key : IAB_KEYS) editor.remove(key);
            editor.apply();
        }
    }

    static void obtainConsent(Context context) {
        appContext = context.getApplicationContext();
        status = ConsentStatus.OBTAINED;
        PreferenceManager.getDefaultSharedPreferences(appContext).edit()
                .putInt("IABTCF_gdprApplies", 1)
                .putString("IABTCF_TCString", "CQstandinTCString")
                .putString("IABTCF_PurposeConsents", "1111111111")
                .apply();
    }

    static void onMain(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
