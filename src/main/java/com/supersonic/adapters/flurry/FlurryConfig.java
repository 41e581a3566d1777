/*
 * Holds the Flurry provider settings in one lazily created instance shared by every caller of
 * getConfigObj. The key-list and per-key validator overrides plug into the AbstractAdapterConfig
 * validation hooks: each key is read from the incoming JSON and checked according to its own
 * branch. Getters and setters go through the rewarded video settings of the provider settings, so
 * a value set here is what the adapter later reads for init and for ad requests.
 */
package com.supersonic.adapters.flurry;

import android.text.TextUtils;

import com.supersonic.mediationsdk.config.AbstractAdapterConfig;
import com.supersonic.mediationsdk.config.ConfigValidationResult;
import com.supersonic.mediationsdk.utils.ErrorBuilder;

import java.util.ArrayList;

import org.json.JSONObject;

public class FlurryConfig extends AbstractAdapterConfig {

    // Config keys
    final static String KEY_AD_SPACE = "adSpace";
    
    private final String PROVIDER_NAME = "Flurry";
    private final String KEY_API_KEY = "apiKey";
    private final String KEY_TEST_MODE = "testMode";

    // Singleton instance variable
    private static FlurryConfig mInstance;

    // Singleton method
    public static synchronized FlurryConfig getConfigObj() {
        // The method is synchronized, so the null check and the creation happen together and
        // concurrent first calls still share one instance.
        if (mInstance == null) {
            mInstance = new FlurryConfig();
        }

        return mInstance;
    }

    // Constructor
    private FlurryConfig() { }

    @Override
    protected void adapterPostValidation(JSONObject configObj, ConfigValidationResult result) {

    }

    @Override
    protected String getProviderName() {
        return PROVIDER_NAME;
    }

    @Override
    protected ArrayList<String> initializeMandatoryFields() {
        ArrayList<String> mandatoryKeys = new ArrayList<String>();
        mandatoryKeys.add(KEY_API_KEY);
        mandatoryKeys.add(KEY_AD_SPACE);
        // requestUrl has no branch in validateMandatoryField, so its value passes through that
        // method without any check.
        mandatoryKeys.add("requestUrl");

        return mandatoryKeys;
    }

    @Override
    protected ArrayList<String> initializeOptionalFields() {
        ArrayList<String> optionalKeys = new ArrayList<String>();
        // maxAdsPerIteration has no branch in validateOptionalField, so its value passes through
        // that method without any check.
        optionalKeys.add("maxAdsPerSession");
        optionalKeys.add("maxAdsPerIteration");
        optionalKeys.add(KEY_TEST_MODE);

        return optionalKeys;
    }

    @Override
    protected void validateMandatoryField(JSONObject configObj, String key, ConfigValidationResult result) {

        try {
            // optString returns an empty string for a missing key, so an absent apiKey or adSpace
            // reaches the non-empty check as "".
            String sValue = configObj.optString(key);
                if (KEY_API_KEY.equals(key)) {
                    validateApiKey(sValue, result);
                }
                else if (KEY_AD_SPACE.equals(key)) {
                    validateAdSpace(sValue, result);
                }
            }
            catch(Throwable e) {
                // Any exception thrown while checking a key becomes an invalid-value error for
                // that key instead of escaping to the caller.
                result.setInvalid(ErrorBuilder.buildInvalidKeyValueError(key, PROVIDER_NAME, null));
            }
     }

    @Override
    protected void validateOptionalField(JSONObject configObj, String key, ConfigValidationResult result) {

        try {

            if ("maxAdsPerSession".equals(key)) {
                // optInt returns 0 when the key is missing or not numeric, so such a value is
                // checked as 0.
                int iValue = configObj.optInt(key);
                validateMaxVideos(iValue, result);
             }
            else if (KEY_TEST_MODE.equals(key)) {
                String sValue = configObj.optString(key);
                validateTestMode(sValue, result);
             }
        }
        catch(Throwable e) {
            result.setInvalid(ErrorBuilder.buildInvalidKeyValueError(key, PROVIDER_NAME, null));
        }
    }

    /*
    * AppKey is identical to apiKey in Flurry terms
    * AppKey is mandatory field.
    */
    private void validateApiKey(String appKey, ConfigValidationResult result) {
        validateNonEmptyString(KEY_API_KEY, appKey, result);    
    }

    /*
    * AdSpace is mandatory field.
    */
    private void validateAdSpace(String adSpace, ConfigValidationResult result) {
        validateNonEmptyString(KEY_AD_SPACE, adSpace, result);
    }
    
    private void validateTestMode(String testMode, ConfigValidationResult result) {
        validateBoolean(KEY_TEST_MODE, testMode, result);
    }


    public String getApiKey() {
        return mProviderSettings.getRewardedVideoSettings().optString(KEY_API_KEY);
    }

    public String getAdSpace() {
        return mProviderSettings.getRewardedVideoSettings().optString(KEY_AD_SPACE);
    }

    public void setApiKey(String appKey) {
        mProviderSettings.setRewardedVideoSettings(KEY_API_KEY, appKey);
    }

    public void setAdSpace(String adSpace) {
        mProviderSettings.setRewardedVideoSettings(KEY_AD_SPACE, adSpace);
    }
    
    public void setTestMode(boolean isTest) {
        // The flag is stored as the string "true" or "false", which isEnabledTestMode parses back.
        mProviderSettings.setRewardedVideoSettings(KEY_TEST_MODE, isTest + "");
    }
    
    int getMaxAdsPerIteration() {
        return getMaxRVAdsPerIterationToPresent();
    }
    
    int getMaxVideos() {
        return getMaxVideosToPresent();
    }
    
    public boolean isEnabledTestMode() {
        String testMode = mProviderSettings.getRewardedVideoSettings().optString(KEY_TEST_MODE);

        // A missing or empty value reads as false; Boolean.valueOf is true only for "true" in any
        // case, so "yes" or "1" also gives false.
        return TextUtils.isEmpty(testMode) ? false : Boolean.valueOf(testMode);
    }


}
