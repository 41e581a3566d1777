package com.weldedor.android.xmediator.core.internal

/**
 * Watches an object that should soon be garbage, such as a destroyed adapter.
 */
internal interface LeakDetector {
    fun watch(watchedObject: Any, description: String)
}
