package com.weldedor.android.xmediator.core.internal

/**
 * Where a banner's view stands against its viewability settings: BackgroundState when at least the
 * minimum visible area is on screen, ForegroundState when it is shown but less of it is on screen,
 * None when it is not shown, UNKNOWN before the first check.
 */
internal enum class BannerState { ForegroundState, BackgroundState, None, UNKNOWN }
