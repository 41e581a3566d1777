// Stand-in for the Google Mobile Ads SDK (no network traffic): only the members the adapters call.
package com.google.android.gms.ads;

public interface OnAdInspectorClosedListener {
    void onAdInspectorClosed();
}
