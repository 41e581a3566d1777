package com.weldedor.android.xmediator.core.internal;

/**
 * Takes one loader callback and one load listener, registered separately.
 */
public interface CacheRepository2 {
    void addCallback(WaterfallAdLoader loaderCallback);

    void addListener(LoadListener2 loadListener);
}
