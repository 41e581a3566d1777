/*
 * Gson-bound transfer object for the parallelism setting, which toConcurrency turns into the
 * immutable ConcurrencyConfig.
 */
package com.weldedor.android.xmediator.core.internal;

import com.google.gson.annotations.SerializedName;

public final class ConcurrencyDto {
   @SerializedName("parallelism")
   private int parallelism;

   @Override
   public final String toString() {
      return "ConcurrencyDTO(parallelism=" + this.parallelism + ')';
   }

   /**
    * Copies the value unchanged, so a missing field yields ConcurrencyConfig(0) and not an error.
    */
   public final ConcurrencyConfig toConcurrency() {
      return new ConcurrencyConfig(this.parallelism);
   }

   @Override
   public final int hashCode() {
      return Integer.hashCode(this.parallelism);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ConcurrencyDto)) {
         return false;
      } else {
         ConcurrencyDto otherDto = (ConcurrencyDto)other;
         return this.parallelism == otherDto.parallelism;
      }
   }


}
