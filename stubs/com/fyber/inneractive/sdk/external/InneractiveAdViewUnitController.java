// Stand-in for the Fyber (InneractiveAdManager) ad SDK, not the real thing: the banner unit controller.
// bindView adds a plain 50dp-high View to the parent and reports an impression on the main thread.
package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class InneractiveAdViewUnitController extends InneractiveUnitController {

    public void bindView(ViewGroup parent) {
        int height = (int) (50 * parent.getResources().getDisplayMetrics().density);
        parent.addView(new View(parent.getContext()), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        new Handler(Looper.getMainLooper()).post(() -> {
            InneractiveAdViewEventsListenerWithImpressionData listener = (InneractiveAdViewEventsListenerWithImpressionData) getEventsListener();
            if (listener != null) listener.onAdImpression(spot, new ImpressionData());
        });
    }
}
