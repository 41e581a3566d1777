// Stand-in for the Chartboost ad SDK (no network traffic): the COPPA signal.
package com.chartboost.sdk.privacy.model;

public class COPPA extends DataUseConsent {
    public COPPA(boolean isChildDirected) {
        super("coppa", isChildDirected);
    }
}
