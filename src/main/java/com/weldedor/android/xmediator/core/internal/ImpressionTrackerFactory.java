package com.weldedor.android.xmediator.core.internal;

public interface ImpressionTrackerFactory {
    /**
     * Creates a banner impression tracker for the given adapter name.
     */
    BannerImpressionTracker createAdapter(String adapterName);
}
