package com.weldedor.android.xmediator.core.internal;

/**
 * Only onAdClosed has a no-op default. onAdFailed and onAdReady must be implemented.
 */
public interface BannerVisibilityListener {
    default void onAdClosed() {

    }

    void onAdFailed(ImpressionResultHandler impressionResultHandler);

    void onAdReady();
}
