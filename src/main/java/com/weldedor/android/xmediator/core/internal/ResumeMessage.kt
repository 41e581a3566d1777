/*
 * Stateless singleton supplying the fixed log text for a resume call.
 */
package com.weldedor.android.xmediator.core.internal

internal object ResumeMessage : () -> String {
    override fun invoke() = "resume()"
}
