// Stand-in for Google's User Messaging Platform (UMP) SDK (no network traffic): only the members the SDK and the game call.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

/** The entry point: the consent information of the app and its forms; each callback comes on the main thread. */
public class UserMessagingPlatform {
    private static final ConsentInformation CONSENT_INFORMATION = new ConsentInformation();

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return CONSENT_INFORMATION;
    }

    /** Loads a form, or fails when no form is available (consent not required). */
    public static void loadConsentForm(
            Context context, OnConsentFormLoadSuccessListener onSuccess, OnConsentFormLoadFailureListener onFailure) {
        if (CONSENT_INFORMATION.isConsentFormAvailable()) {
            ConsentInformation.onMain(() -> onSuccess.onConsentFormLoadSuccess(new ConsentForm()));
        } else {
            ConsentInformation.onMain(() -> onFailure.onConsentFormLoadFailure(new FormError(3, "No available form.")));
        }
    }

    /** Shows the consent form only while consent is REQUIRED; otherwise it is dismissed at once without showing. */
    public static void loadAndShowConsentFormIfRequired(
            Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        if (CONSENT_INFORMATION.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            new ConsentForm().show(activity, listener);
        } else {
            ConsentInformation.onMain(() -> listener.onConsentFormDismissed(null));
        }
    }

    /**
     * Any dismissal sets consent OBTAINED here; UMP lets the user change earlier choices.
     */
    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        new ConsentForm().show(activity, listener);
    }
}
