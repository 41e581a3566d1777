/*
 * Describes a consent-automation outcome with optional provider name, version and ad-request flag.
 */
package com.weldedor.android.xmediator.core.internal

internal data class CMPAutomationResult(
    val status: Status,
    val cmpProviderName: String?,
    val cmpProviderVersion: String?,
    val canRequestAds: Boolean?,
) {
    /**
     * Each status pairs a readable message with a numeric code from 1 to 5.
     */
    sealed class Status(val message: String, val code: Int) {

        object Gathered : Status("Consent gathered successfully.", 1)
        object PreviouslyGathered : Status("Consent already gathered on a previous session.", 2)
        object InvalidClassName : Status("Invalid classname.", 3)
        object RequirementsUpdateFailed : Status("Failed to update consent requirements.", 4)
        object GatherFailed : Status("Failed to gather user consent.", 5)
    }
}
