/*
 * A function object that returns a fixed initialization log line each time it is invoked.
 */
package com.weldedor.android.xmediator.core.internal

internal object MemoryAwareServiceInitLog : () -> String {
    override fun invoke() = "MemoryAwareServiceDefault initialized"
}
