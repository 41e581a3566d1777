package com.weldedor.android.xmediator.core.internal;

/**
 * Told of the app's memory pressure. All callbacks default to no-ops, so implementers override
 * only what they need.
 */
public interface LoadListener2 {
    default void onLowMemory() {

    }

    default void onRecover() {

    }
    default void onCriticalMemory() {

    }

    default void reload() {

    }
}
