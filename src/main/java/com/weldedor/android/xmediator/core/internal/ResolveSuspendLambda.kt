/*
 * Captures the inputs for an ad response so it can be built later in a coroutine. Invoking it
 * passes them to notifierService.payloadFactory.buildAdResponse and returns that result.
 */
package com.weldedor.android.xmediator.core.internal

internal class ResolveSuspendLambda(
    private val notifierService: AdNotifierService,
    private val loadResult: InternalLoadResult,
    private val showDetails: AdRequest3,
    private val adOpportunityReport: AdOpportunityReport?,
    private val adSpace: String?,
) {
    suspend operator fun invoke() = notifierService.payloadFactory.buildAdResponse(loadResult, showDetails, adOpportunityReport, adSpace)
}
