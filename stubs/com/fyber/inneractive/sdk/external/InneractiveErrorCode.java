// Stand-in for the Fyber (InneractiveAdManager) ad SDK, not the real thing: the load failure codes it answers.
package com.fyber.inneractive.sdk.external;

public enum InneractiveErrorCode {
    INVALID_INPUT,
    NO_FILL;

    public InneractiveErrorCode getMetricable() {
        return this;
    }
}
