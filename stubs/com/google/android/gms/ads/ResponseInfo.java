// Stand-in for the Google Mobile Ads SDK (no network traffic): only the members the adapters call.
// A loaded ad's response: its id; the stand-in serves every ad itself, with no mediated adapter.
package com.google.android.gms.ads;

public class ResponseInfo {
    private final String responseId;

    public ResponseInfo(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseId() {
        return responseId;
    }

    /**
     * Always null here; the SDK names the adapter that served the ad.
     */
    public String getMediationAdapterClassName() {
        return null;
    }

    @Override
    public String toString() {
        return "{\n  \"Response ID\": \"" + responseId + "\",\n  \"Mediation Adapter Class Name\": \"null\"\n}";
    }
}
