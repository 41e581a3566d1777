package com.weldedor.android.xmediator.core.internal

/**
 * Whether the app is in the foreground or the background.
 */
internal enum class AppVisibility {
    /**
     * Only these two states exist; there is no unknown or starting value.
     */
    Foreground, Background
}
