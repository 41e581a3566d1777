package com.weldedor.android.xmediator.core.internal

/**
 * Process lifecycle state as reported; the lower-cased name is the value.
 */
internal enum class LifecycleStatus {
    RESUMED, PAUSED, CREATED, UNKNOWN
}
