/*
 * Runs Google's User Messaging Platform consent flow for an Android activity and reads the IAB TCF
 * values it stores in default shared preferences. A caller creates an instance, sets the activity,
 * then calls requestConsent. That call updates consent info, loads the form when one is available,
 * shows it when needed, and invokes the stored callback on each success or failure path. The
 * activity, consent information and form are fields shared across these asynchronous listeners.
 */
package com.welvitix;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class UMPRequester {
    public interface UMPRequesterCallback {
        void OnComplete();
    }

    ConsentForm consentForm;
    /**
     * Assigned only in requestConsent, so resetConsent called before it throws a
     * NullPointerException.
     */
    ConsentInformation consentInformation;
    Activity activity;

    UMPRequesterCallback umpRequesterCallback;

    public static UMPRequester createInstance()
    {
        return new UMPRequester();
    }

    /**
     * Must be called before requestConsent, GDPRApplies or GDPRConsentState, because each of them
     * dereferences activity.
     */
    public void setActivity(final Activity activity_)
    {
        activity = activity_;
    }

    public void requestConsent(final  UMPRequesterCallback umpRequesterCallback_, final boolean showAlwaysConsentForm) {
        Log.d("UMP","requestConsent in android");
        // Stored in a field because every listener below fires later and must reach the same
        // callback.
        umpRequesterCallback = umpRequesterCallback_;

        // These debug settings set EEA debug geography and register two hashed test-device IDs, so
        // the consent form can be tested as if the device were in the EEA.
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .addTestDeviceHashedId("411BDC01A10441352BBDAD6B3DC490FF")
                .addTestDeviceHashedId("E7295825FEDDFD213F8A120FDEDE38AC")
                .build();

        ConsentRequestParameters.Builder builder = new ConsentRequestParameters.Builder();
        // Users are not tagged as under the age of consent.
        builder.setTagForUnderAgeOfConsent(false);
        builder.setConsentDebugSettings(debugSettings);
        ConsentRequestParameters params = builder.build() ;

        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        Log.d("UMP","onConsentInfoUpdateSuccess");
                        // The consent information state was updated.
                        // You are now ready to check if a form is available.
                        if (consentInformation.isConsentFormAvailable()) {
                            loadForm(showAlwaysConsentForm);
                        }
                        else
                        {
                            // With no form available there is nothing to show, so completion is
                            // signalled at once.
                            umpRequesterCallback.OnComplete();
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        Log.d("UMP","onConsentInfoUpdateFailure");
                        // A failed update still signals completion, so the caller continues even
                        // on an error.
                        umpRequesterCallback.OnComplete();
                    }
                });
    }

    void loadForm(final boolean showAlwaysConsentForm) {
        Log.d("UMP","loadForm");
        UserMessagingPlatform.loadConsentForm(
                activity.getApplicationContext(),
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm_) {
                        Log.d("UMP","onConsentFormLoadSuccess");
                        consentForm = consentForm_;
                        // Shows the form when the status is REQUIRED or when it is forced. For
                        // example, an OBTAINED status with showAlwaysConsentForm true still shows
                        // the form, and completion then waits until the form is dismissed.
                        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED || showAlwaysConsentForm)
                        {
                            consentForm.show( activity, new ConsentForm.OnConsentFormDismissedListener() {
                                @Override
                                public void onConsentFormDismissed(FormError formError) {
                                    Log.d("UMP","onConsentFormDismissed");
                                    umpRequesterCallback.OnComplete();
                                }});
                        }
                        else
                        {
                            // Consent is not required and the form is not forced, so completion is
                            // signalled without showing anything.
                            umpRequesterCallback.OnComplete();
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        Log.d("UMP","onConsentFormLoadFailure");
                        umpRequesterCallback.OnComplete();
                    }
                }
        );
    }

    public boolean GDPRApplies()
    {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        // The default of -1 is returned when the key is absent. Only 1 counts as applying, so 0
        // and -1 both return false.
        int gdprApplies = sharedPrefs.getInt("IABTCF_gdprApplies", -1);
        Log.d("UMP",String.valueOf(gdprApplies));
        if( gdprApplies == 1  )
        {
            Log.d("UMP","GDPRApplies");
            return true;
        }
        Log.d("UMP","GDPR NOT Applies");
        return false;
    }

    public boolean GDPRConsentState()
    {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        String purposeConsentString = sharedPrefs.getString("IABTCF_PurposeConsents","");
        Log.d("UMP",purposeConsentString);
        // Accepted only when the stored purpose-consent string is exactly ten '1' characters. For
        // example, "1111111110" or an absent key, which gives the empty default, returns false.
        if( purposeConsentString.equals("1111111111") && !purposeConsentString.equals(""))
        {
            Log.d("UMP","GDPRConsentAccepted");
            return true;
        }
        Log.d("UMP","GDPRConsentRejected");
        return false;
    }

    public void resetConsent() {
        // Clears the stored consent state through the library.
        consentInformation.reset();
    }
}
