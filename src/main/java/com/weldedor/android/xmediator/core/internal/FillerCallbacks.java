package com.weldedor.android.xmediator.core.internal;

/**
 * Hooks a filler uses to log, report its cache config and track events.
 */
public interface FillerCallbacks {
    void logMessage(String message);
    void reportResult(PlacementCacheConfig config);
    void trackEvent(String event);
}
