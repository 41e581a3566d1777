/*
 * Immutable width and height pair that Gson maps from the JSON keys width and height, with
 * value-based equality, hashing and a readable string form.
 */
package com.weldedor.android.xmediator.core.internal;

import com.google.gson.annotations.SerializedName;

public final class PlacementSizeDto {
    @SerializedName("width")

    private final int width;
    @SerializedName("height")

    private final int height;

    public PlacementSizeDto(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public String toString() {
        return "PlacementSizeDTO(width=" + this.width + ", height=" + this.height + ')';
    }

    /**
     * Two sizes are equal only when both width and height match, so 320x50 differs from 50x320.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PlacementSizeDto)) {
            return false;
        }
        PlacementSizeDto it = (PlacementSizeDto) other;
        if (width != it.width) {
            return false;
        }
        return height == it.height;
    }

    /**
     * Combines both fields with the 31-multiplier pattern so equal sizes hash alike; for example,
     * 320x50 gives 320*31+50 = 9970.
     */
    public int hashCode() {
        int result = Integer.hashCode(this.width);
        return (result * 31) + Integer.hashCode(this.height);
    }
}
