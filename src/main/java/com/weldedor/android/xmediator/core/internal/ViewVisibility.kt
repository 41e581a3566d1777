package com.weldedor.android.xmediator.core.internal

/**
 * Whether a banner's view is shown in a window.
 */
internal enum class ViewVisibility { Shown, Hidden }
