/*
 * Builds, on demand, a log message naming the phase being resolved next.
 */
package com.weldedor.android.xmediator.core.internal

internal class ResolveNextPhaseMessage(
    private val phase: PhaseEntity
) : () -> String {
    override fun invoke(): String = "Resolve next phase: ${phase.name}"
}
