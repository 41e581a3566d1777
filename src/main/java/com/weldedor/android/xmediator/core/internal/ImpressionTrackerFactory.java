package com.weldedor.android.xmediator.core.internal;

public interface ImpressionTrackerFactory {
    /**
     * Creates a banner impression tracker for the banner with the given uuid.
     */
    BannerImpressionTracker createSession(String uuid);
}
