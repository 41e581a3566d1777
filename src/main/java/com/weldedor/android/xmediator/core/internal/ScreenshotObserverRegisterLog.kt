/*
 * Supplies the fixed log text used when the screenshot content observer is registered.
 */
package com.weldedor.android.xmediator.core.internal

internal object ScreenshotObserverRegisterLog : () -> Any {
    override fun invoke(): Any = "FullscreenScreenshotDetector: Registering content observer"
}
