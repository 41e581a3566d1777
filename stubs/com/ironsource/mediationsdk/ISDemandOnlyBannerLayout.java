// Stand-in for the IronSource / LevelPlay ad SDK (no network traffic): a demand-only banner view.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.ISDemandOnlyBannerListener;

/**
 * Displays nothing, unlike IronSource's banner layout, which shows the loaded ad.
 */
public class ISDemandOnlyBannerLayout extends FrameLayout {
    ISDemandOnlyBannerListener listener;
    String loadedInstanceId;

    public ISDemandOnlyBannerLayout(Activity activity) {
        super(activity);
    }

    public void setBannerDemandOnlyListener(ISDemandOnlyBannerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loadedInstanceId != null && listener != null) listener.onBannerAdShown(loadedInstanceId);
    }
}
