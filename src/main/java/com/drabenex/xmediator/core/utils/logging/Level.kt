package com.drabenex.xmediator.core.utils.logging

import android.util.Log

/**
 * Log levels; [verbosity] is the Android log priority, so a higher value is more severe. A logger
 * set to a level passes that level and the ones above it; NONE passes nothing.
 */
enum class Level(val verbosity: Int) {
    DEBUG(Log.DEBUG),
    INFO(Log.INFO),
    WARN(Log.WARN),
    ERROR(Log.ERROR),
    /**
     * NONE takes ASSERT, the highest priority, so a threshold at NONE lets no level through.
     */
    NONE(Log.ASSERT),
}
