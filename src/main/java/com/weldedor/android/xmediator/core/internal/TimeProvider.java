/*
 * Supplies the current time as a long, so callers do not read the clock themselves.
 */
package com.weldedor.android.xmediator.core.internal;

public interface TimeProvider {
    long now();
}
