package com.weldedor.android.xmediator.core.internal;

import android.content.Context;
import android.text.format.DateUtils;

public final class SystemTimeClock implements TimeProvider {
    public long now() {
        // Wall-clock time in milliseconds. It can jump when the device clock is changed.
        return System.currentTimeMillis();
    }

    /**
     * Relative text such as "5 minutes ago" for a time within the last day; empty for older times.
     */
    public String calculateTimeDifference(Context context, long timestamp) {
        long now = now();
        if (now - timestamp >= DateUtils.DAY_IN_MILLIS) return "";
        return DateUtils.getRelativeTimeSpanString(timestamp, now, DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
