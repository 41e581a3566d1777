// Stand-in for the Google Mobile Ads SDK (no network traffic): only the members the adapters call.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

public class AdManagerAdRequest extends AdRequest {
    private AdManagerAdRequest() {
    }

    public static class Builder extends AdRequest.Builder {
        /**
         * Targeting is dropped here; the SDK sends it with the request.
         */
        public Builder addCustomTargeting(String key, String value) {
            return this;
        }

        @Override
        public Builder setRequestAgent(String requestAgent) {
            super.setRequestAgent(requestAgent);
            return this;
        }

        @Override
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
