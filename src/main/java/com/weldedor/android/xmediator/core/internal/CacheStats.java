/*
 * Value object for an ad count; equals, hashCode and toString all depend on that one int.
 */
package com.weldedor.android.xmediator.core.internal;

public final class CacheStats {
   public final int adCount;

   @Override
   public final String toString() {
      return "CacheStats(adCount=" + this.adCount + ')';
   }

   public CacheStats(int adCount) {
      this.adCount = adCount;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof CacheStats)) {
         return false;
      } else {
         CacheStats otherStats = (CacheStats)other;
         return this.adCount == otherStats.adCount;
      }
   }

   @Override
   public final int hashCode() {
      // Integer.hashCode returns the int itself, so equal counts give equal hashes, matching
      // equals.
      return Integer.hashCode(this.adCount);
   }
}
