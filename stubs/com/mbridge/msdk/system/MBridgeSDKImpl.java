// Stand-in for the Mintegral (MBridge) ad SDK (no network traffic): init answers success on the main thread, or
// the failure for a blank app id or key; only the consent status is kept, the other privacy setters do nothing.
package com.mbridge.msdk.system;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MBridgeSDKImpl {
    private int consentStatus = -1;

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("app_id", appId);
        map.put("app_key", appKey);
        return map;
    }

    public void init(Map<String, String> configuration, Context context, SDKInitStatusListener listener) {
        String appId = configuration.get("app_id");
        String appKey = configuration.get("app_key");
        boolean valid = appId != null && !appId.trim().isEmpty() && appKey != null && !appKey.trim().isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (valid) listener.onInitSuccess();
            else listener.onInitFail("app id or app key is empty");
        });
    }

    /** The bidder token of this device, for server bidding. */
    public String getBidToken(Context context) {
        return "mb-token-" + UUID.nameUUIDFromBytes(context.getPackageName().getBytes());
    }

    public int getConsentStatus(Context context) {
        return consentStatus;
    }

    public void setConsentStatus(Context context, int status) {
        consentStatus = status;
    }

    public void setConsentStatus(Context context) {
        consentStatus = 1;
    }

    public void setDoNotTrackStatus(boolean status) {
    }

    public void setCoppaStatus(Context context, boolean status) {
    }
}
