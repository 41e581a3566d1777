/*
 * A single shared function object that returns a fixed log message.
 */
package com.weldedor.android.xmediator.core.internal

internal object ScreenshotDetectorEnabledMessage : () -> String {
    override fun invoke(): String = "Screenshot detector enabled"
}
