/*
 * Supplies a fixed log text about a repeated, overlapping initialization call.
 */
package com.weldedor.android.xmediator.core.internal

internal data object ConcurrentInitializationMessage : () -> String {
    override fun invoke() = "Initialization was called again while a previous one was still in progress"
}
