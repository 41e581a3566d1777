// Stand-in for Google's User Messaging Platform (UMP) SDK (no network traffic): only the members the SDK and the game call.
package com.google.android.ump;

import android.app.Activity;

/** A consent form: it "shows" and is dismissed at once, after which consent counts as obtained. */
public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    /**
     * Shows nothing and is dismissed at once, unlike UMP, which shows a form.
     */
    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        ConsentInformation.obtainConsent(activity);
        ConsentInformation.onMain(() -> listener.onConsentFormDismissed(null));
    }
}
