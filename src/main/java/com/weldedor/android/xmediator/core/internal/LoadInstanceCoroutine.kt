package com.weldedor.android.xmediator.core.internal

/**
 * Only delegates to payloadFactory.buildAdResponse. A null showEvent is passed through unchanged.
 */
internal suspend fun AdNotifierService.loadInstanceCoroutine(
    callResult: InternalLoadResult,
    showEvent: AdRequest3?,
    adOpportunityReport: AdOpportunityReport?,
    requestId: String?,
    discardedInstances: List<DiscardedInstance>?
) = payloadFactory.buildAdResponse(callResult, showEvent, adOpportunityReport, requestId, discardedInstances = discardedInstances)
