/*
 * Builds the lazily evaluated log message for starting viewability tracking.
 */
package com.weldedor.android.xmediator.core.internal

internal class ViewabilityConfigState(private val config: ViewabilityConfiguration) : Function0<String> {
    override fun invoke() = "startTracking [config=$config]"
}
