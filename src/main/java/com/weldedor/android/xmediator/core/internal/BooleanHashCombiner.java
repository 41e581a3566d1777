/*
 * Folds a boolean into a running hash as (hashCode(value) + currentHash) * prime, where
 * Boolean.hashCode gives 1231 or 1237.
 */
package com.weldedor.android.xmediator.core.internal;

public final class BooleanHashCombiner {
   public static int combineHash(boolean value, int currentHash, int prime) {
      return (Boolean.hashCode(value) + currentHash) * prime;
   }
}
