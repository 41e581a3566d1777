/*
 * Returns the wall-clock time in epoch milliseconds, read anew on each call.
 */
package com.weldedor.android.xmediator.core.internal

val CurrentTimeMillisSupplier: () -> Long = {
    System.currentTimeMillis()
}
