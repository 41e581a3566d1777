/*
 * Gson-serialized holder of a single counter under the short key co, with equality on that
 * counter.
 */
package com.weldedor.android.xmediator.core.internal;

import com.google.gson.annotations.SerializedName;

public final class ReportStatus {

    @SerializedName("co")
    private final int counter;

    public ReportStatus(int counter) {
        this.counter = counter;
    }

    @Override
    public final String toString() {
        // Prints AdTypeStatusDto rather than the class name.
        return "AdTypeStatusDto(counter=" + this.counter + ')';
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode is the counter itself, so hashCode stays consistent with equals.
        return Integer.hashCode(this.counter);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ReportStatus)) {
            return false;
        } else {
            ReportStatus otherStatus = (ReportStatus)other;
            return this.counter == otherStatus.counter;
        }
    }
}
