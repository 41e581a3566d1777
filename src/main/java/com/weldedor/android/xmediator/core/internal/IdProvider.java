package com.weldedor.android.xmediator.core.internal;

public interface IdProvider {
    /**
     * Returns a new id on each call.
     */
    String generate();
}
