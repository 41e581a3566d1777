package com.weldedor.android.xmediator.core.internal;

/**
 * Starts and stops a banner's viewability tracking; onAdClosed has a no-op default.
 */
public interface BannerVisibilityListener {
    default void onAdClosed() {

    }

    void start(ImpressionResultHandler impressionResultHandler);

    void stop();
}
