/*
 * Turns a show error for a fullscreen ad into a log line that names the ad type, and builds the
 * text only when invoked.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.ShowError

internal class ShowFailedLog(
    private val showError: ShowError,
    private val adapter: FullscreenAdController,
    private val lambda: String
) : () -> String {
    override fun invoke(): String = when (showError) {
        is ShowError.ShowFailed ->
            buildString {
                // A blank prefix is skipped, so the message then starts with the ad type name.
                if (lambda.isNotBlank()) {
                    append(lambda)
                }
                append("${adapter.adType.longName} show failed.")
                // The adapter code and error name are appended only when present; a code of 3 with
                // no name gives "<type> show failed. Adapter code 3."
                showError.adapterCode?.let { append(" Adapter code ${it}.") }
                showError.errorName?.let { append(" Adapter error name ${it}.") }
            }
        is ShowError.NotRequested -> "Cannot perform show. ${adapter.adType.longName} not requested."
        is ShowError.Loading -> "Cannot perform show. ${adapter.adType.longName} is loading."
        // Here the prefix goes mid-sentence without a blank check, unlike the failed case.
        ShowError.AlreadyUsed -> "Cannot perform show. $lambda ${adapter.adType.longName} already used."
        ShowError.NoLongerAvailable -> "Cannot show failed. $lambda ${adapter.adType.longName} no longer available."
    }
}
