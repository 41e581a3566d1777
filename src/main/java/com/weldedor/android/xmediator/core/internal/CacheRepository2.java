package com.weldedor.android.xmediator.core.internal;

/**
 * Registers and removes the listeners told of memory pressure.
 */
public interface CacheRepository2 {
    void removeListener(LoadListener2 loadListener);

    void addListener(LoadListener2 loadListener);
}
