/*
 * Formats the pacing header values for a log line; a null pacingTimeout prints as "null".
 */
package com.weldedor.android.xmediator.core.internal

internal class PacingHeadersMessage(private val pacingTimeout: Long?, private val placementId: String) : () -> String {
	override fun invoke(): String =
		"Pacing headers: pacingTimeout = $pacingTimeout, placementId = $placementId"
}
