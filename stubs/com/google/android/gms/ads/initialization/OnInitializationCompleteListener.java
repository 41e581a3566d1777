// Stand-in for the Google Mobile Ads SDK (no network traffic): only the members the adapters call.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
