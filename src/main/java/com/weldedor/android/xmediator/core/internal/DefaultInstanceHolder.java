/*
 * Holds one shared, stateless instance exposed as INSTANCE.
 */
package com.weldedor.android.xmediator.core.internal;

public final class DefaultInstanceHolder {
   public static final DefaultInstanceHolder INSTANCE = new DefaultInstanceHolder();
}
