/*
 * Wraps XMediatorLogger so that each Google adapter logs under the category it was built with.
 */
package com.drabenex.xmediator.mediation.google_ads.utils

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

/** The Google adapters' log, under one category. */
class GoogleLogger(private val category: Category) {
    /**
     * Messages are passed on as unevaluated lambdas, so a string is only built if the logger
     * invokes it.
     */
    fun debug(message: () -> String) = XMediatorLogger.debug(category, message)

    fun info(message: () -> String) = XMediatorLogger.info(category, message)

    fun warning(message: () -> String) = XMediatorLogger.warning(category, message)

    fun error(message: () -> String) = XMediatorLogger.error(category, message)
}
