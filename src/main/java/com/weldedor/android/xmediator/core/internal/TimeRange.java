/*
 * Holds fixed start and end bounds plus a mutable counter that starts at zero.
 */
package com.weldedor.android.xmediator.core.internal;

public final class TimeRange {
    public final long start;
    public final long end;
    public long counter;


    public TimeRange(long start, long end) {
        this.start = start;
        this.end = end;
    }

}
