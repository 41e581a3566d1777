/*
 * Folds an int into a running hash as (value + currentHash) * prime.
 */
package com.weldedor.android.xmediator.core.internal;

public final class IntHash {
   public static int combineHash(int value, int currentHash, int prime) {
      return (Integer.hashCode(value) + currentHash) * prime;
   }
}
