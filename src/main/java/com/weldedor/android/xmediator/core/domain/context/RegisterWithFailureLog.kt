/*
 * Builds the failure log text from the throwable's message, only when invoked.
 */
package com.weldedor.android.xmediator.core.domain.context

internal class RegisterWithFailureLog(
    private val throwable: Throwable,
) : () -> String {
    override fun invoke() =
        "Failed to register activity lifecycle callbacks: ${throwable.message}"
}
