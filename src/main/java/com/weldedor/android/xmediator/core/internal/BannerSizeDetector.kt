package com.weldedor.android.xmediator.core.internal

/**
 * Handed to the init setup, which keeps it without calling it yet.
 */
internal class BannerSizeDetector
