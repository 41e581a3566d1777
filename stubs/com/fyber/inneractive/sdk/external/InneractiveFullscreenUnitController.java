// Stand-in for the Fyber (InneractiveAdManager) ad SDK, not the real thing: the fullscreen unit controller.
// show answers on the main thread: impression, then rewarded (if a rewarded listener is set), then
// dismissed; a spot that is not ready answers the display error instead.
package com.fyber.inneractive.sdk.external;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InneractiveFullscreenUnitController extends InneractiveUnitController {
    private InneractiveFullScreenAdRewardedListener rewardedListener;

    public void setRewardedListener(InneractiveFullScreenAdRewardedListener rewardedListener) {
        this.rewardedListener = rewardedListener;
    }

    public void show(Activity activity) {
        boolean ready = spot != null && spot.isReady();
        if (ready) spot.ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            InneractiveFullscreenAdEventsListenerWithImpressionData listener = (InneractiveFullscreenAdEventsListenerWithImpressionData) getEventsListener();
            if (!ready) {
                if (listener != null) listener.onAdEnteredErrorState(spot, new AdDisplayError("ad not ready"));
                return;
            }
            if (listener != null) listener.onAdImpression(spot, new ImpressionData());
            if (rewardedListener != null) rewardedListener.onAdRewarded(spot);
            if (listener != null) listener.onAdDismissed(spot);
        });
    }
}
