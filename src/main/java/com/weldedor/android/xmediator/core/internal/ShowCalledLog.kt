package com.weldedor.android.xmediator.core.internal

/**
 * Log supplier for show calls.
 */
internal object ShowCalledLog : () -> String {
    /**
     * One shared instance, and it returns the same constant text every time.
     */
    override fun invoke() = "show"
}
