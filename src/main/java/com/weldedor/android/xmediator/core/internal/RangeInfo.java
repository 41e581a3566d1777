/*
 * Immutable timeout and threshold pair, serialized by Gson, with equals and hashCode based on both
 * values.
 */
package com.weldedor.android.xmediator.core.internal;

import com.google.gson.annotations.SerializedName;

public final class RangeInfo {
   @SerializedName("timeout")
   private final long timeout;
   @SerializedName("threshold")
   private final long threshold;

   public RangeInfo(long timeout, long threshold) {
      this.timeout = timeout;
      this.threshold = threshold;
   }

   public final long getThreshold() {
      return threshold;
   }

   public final long getTimeout() {
      return timeout;
   }

   @Override
   public final int hashCode() {
      int result = Long.hashCode(this.timeout);
      // Combines with multiplier 31: a timeout of 2 and a threshold of 3 give 2*31+3 = 65.
      result = result * 31 + Long.hashCode(this.threshold);
      return result;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof RangeInfo)) {
         return false;
      } else {
         RangeInfo otherRange = (RangeInfo)other;
         // Both fields must match for equality; the timeout is compared first.
         if (this.timeout != otherRange.timeout) {
            return false;
         } else {
            return this.threshold == otherRange.threshold;
         }
      }
   }

   @Override
   public final String toString() {
      // The label printed here differs from the class name, so logs show ConfidenceDTO.
      return "ConfidenceDTO(timeout=" + this.timeout + ", threshold=" + this.threshold + ')';
   }
}
