/*
 * Carries show timings, an optional show error and an optional load time; only timeToShow is
 * required, and the rest default to null.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.ShowError

internal data class AdRequest3(
    val timeToShow: Long,
    val timeToClose: Long? = null,
    val showError: ShowError? = null,
    val timeToLoad: Long? = null,
) {
    /**
     * Log output labels this ShowDetails, not AdRequest3.
     */
    override fun toString(): String =
        "ShowDetails(timeToShow=$timeToShow, timeToClose=$timeToClose, showError=$showError, timeToLoad=$timeToLoad)"
}
