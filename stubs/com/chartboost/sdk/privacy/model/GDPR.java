// Stand-in for the Chartboost ad SDK (no network traffic): the GDPR signal.
package com.chartboost.sdk.privacy.model;

public class GDPR extends DataUseConsent {
    public enum GDPR_CONSENT { BEHAVIORAL, NON_BEHAVIORAL }

    public GDPR(GDPR_CONSENT consent) {
        super("gdpr", consent);
    }
}
