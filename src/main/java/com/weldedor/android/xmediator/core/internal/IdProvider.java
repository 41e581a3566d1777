package com.weldedor.android.xmediator.core.internal;

public interface IdProvider {
    /**
     * Returns a name.
     */
    String getName();
}
