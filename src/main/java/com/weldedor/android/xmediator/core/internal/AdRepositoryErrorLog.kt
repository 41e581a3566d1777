/*
 * Builds the log message for a load whose placement has no ad repository.
 */
package com.weldedor.android.xmediator.core.internal

internal class AdRepositoryErrorLog(private val adLoadData: AdLoadData) : () -> String {
    override fun invoke(): String {
        return "No ad repository Error: ${adLoadData.placementId}"
    }
}
