package com.weldedor.android.xmediator.core.internal;

public final class SystemTimeClock implements TimeProvider {
    public long now() {
        // Wall-clock time in milliseconds. It can jump when the device clock is changed.
        return System.currentTimeMillis();
    }
}
