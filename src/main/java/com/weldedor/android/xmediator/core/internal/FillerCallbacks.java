package com.weldedor.android.xmediator.core.internal;

/**
 * Hooks through which the ad repository tells its filler that a placement's ad closed, that a
 * placement was asked for, and the cache configuration to fill by.
 */
public interface FillerCallbacks {
    void onPlacementClosed(String placementId);
    void startFiller(PlacementCacheConfig config);
    void onPlacementActivated(String placementId);
}
