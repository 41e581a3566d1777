/*
 * Time provider that reports milliseconds since boot, not counting deep sleep.
 */
package com.weldedor.android.xmediator.core.internal;

import android.os.SystemClock;

public final class UptimeClock implements TimeProvider {
    public long now() {
        return SystemClock.uptimeMillis();
    }
}
