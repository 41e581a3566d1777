package com.weldedor.android.xmediator.core.internal;

import kotlin.jvm.JvmInline;

/**
 * Value class containing the pacing end timestamp after which
 * the API can be called again.
 */
@JvmInline
public final class Pacing {
    /**
     * Compared by value alone: two Pacing objects with the same end timestamp are equal.
     */
    public final long endTimestamp;

    @Override
    public final boolean equals(Object other) {
        long endTimestamp = this.endTimestamp;
        return other instanceof Pacing && endTimestamp == ((Pacing) other).endTimestamp;
    }

    @Override
    public final int hashCode() {
        // Matches equals by hashing only the timestamp.
        return Long.hashCode(endTimestamp);
    }

    @Override
    public final String toString() {
        return "Pacing(endTimestamp=" + endTimestamp + ")";
    }

    public Pacing(long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }
}
