/*
 * Gson target for a ping reply; its single hyphenated key maps to x3mResponse, which stays null
 * when absent.
 */
package com.weldedor.android.xmediator.core.internal;

import com.google.gson.annotations.SerializedName;

public final class PingResponse {

    @SerializedName("x3m-response")
    private String x3mResponse;

    public PingResponse() {
    }

    public final String getX3mResponse() {
        return x3mResponse;
    }
}
