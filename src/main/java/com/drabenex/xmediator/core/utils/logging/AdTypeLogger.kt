package com.drabenex.xmediator.core.utils.logging

/** Logs the events of one ad type under its own [category]. */
class AdTypeLogger(private val category: Category) {
    /**
     * Filtering is the same as XMediatorLogger's; only the category is fixed.
     */
    fun log(level: Level, message: () -> Any) = XMediatorLogger.log(level, category, message)
}
