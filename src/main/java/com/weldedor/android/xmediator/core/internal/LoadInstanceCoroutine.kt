/*
 * Delegates to the payload factory to build an ad response for a load result, passing the optional
 * extras through unchanged.
 */
package com.weldedor.android.xmediator.core.internal

internal suspend fun AdNotifierService.loadInstanceCoroutine(
    loadResult: InternalLoadResult,
    showEvent: AdRequest3?,
    adOpportunityReport: AdOpportunityReport?,
    adSpace: String?,
    discardedInstances: List<DiscardedInstance>?
) = payloadFactory.buildAdResponse(loadResult, showEvent, adOpportunityReport, adSpace, discardedInstances = discardedInstances)
