/*
 * Immutable domain value giving a parallelism count; equals, hashCode and toString depend only on
 * that int, so two configs with the same count are interchangeable, for example as map keys.
 */
package com.weldedor.android.xmediator.core.internal;

public final class ConcurrencyConfig {
    public final int parallelism;

    @Override
    public final String toString() {
        return "Concurrency(parallelism=" + this.parallelism + ')';
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.parallelism);
    }

    /**
     * No range check: zero or negative counts are stored exactly as given.
     */
    public ConcurrencyConfig(int parallelism) {
        this.parallelism = parallelism;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ConcurrencyConfig)) {
            return false;
        } else {
            ConcurrencyConfig otherConfig = (ConcurrencyConfig) other;
            return this.parallelism == otherConfig.parallelism;
        }
    }


}
