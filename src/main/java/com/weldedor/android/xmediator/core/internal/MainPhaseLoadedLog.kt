/*
 * Supplies the constant main-phase-loaded log message as a reusable lambda object.
 */
package com.weldedor.android.xmediator.core.internal

internal object MainPhaseLoadedLog : () -> String {
    override fun invoke() = "Notifying matched - main phase loaded"
}
