/*
 * Builds the impression success log text on demand; a null impressionData passes a null network
 * name to networkPrefix.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.ImpressionData

internal class ImpressionResultLog(
    private val impression: AdRequestController,
    private val impressionData: ImpressionData?,
) : () -> String {
    override fun invoke(): String =
        "Impression result success. " + impression.networkPrefix(impressionData?.networkName)
}
