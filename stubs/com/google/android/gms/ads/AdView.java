// Stand-in for the Google Mobile Ads SDK (no network traffic): only the members the adapters call.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    protected ResponseInfo responseInfo;

    public AdView(Context context) {
        super(context);
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }
}
