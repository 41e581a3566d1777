// Stand-in for the Chartboost ad SDK (no network traffic): a privacy signal.
package com.chartboost.sdk.privacy.model;

public abstract class DataUseConsent {
    private final String privacyStandard;
    private final Object consent;

    protected DataUseConsent(String privacyStandard, Object consent) {
        this.privacyStandard = privacyStandard;
        this.consent = consent;
    }

    public String getPrivacyStandard() {
        return privacyStandard;
    }

    public Object getConsent() {
        return consent;
    }
}
