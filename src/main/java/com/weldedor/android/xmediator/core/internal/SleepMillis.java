/*
 * Blocking pause of the given milliseconds, which may be interrupted.
 */
package com.weldedor.android.xmediator.core.internal;

public interface SleepMillis {
    void sleep(long millis) throws InterruptedException;
}
