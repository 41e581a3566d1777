// Stand-in for the Mintegral (MBridge) ad SDK (no network traffic).
package com.mbridge.msdk.out;

public interface SDKInitStatusListener {
    void onInitSuccess();

    void onInitFail(String error);
}
