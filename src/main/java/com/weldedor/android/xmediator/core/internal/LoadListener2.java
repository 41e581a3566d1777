package com.weldedor.android.xmediator.core.internal;

/**
 * All callbacks default to no-ops, so implementers override only what they need.
 */
public interface LoadListener2 {
    default void onClicked() {

    }

    default void onClosed() {

    }
    default void onShown() {

    }
}
