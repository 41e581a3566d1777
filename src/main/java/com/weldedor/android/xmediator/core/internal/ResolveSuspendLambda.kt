package com.weldedor.android.xmediator.core.internal

/**
 * Captures the arguments so the response build can run later as a suspend call.
 */
internal class ResolveSuspendLambda(
    private val source: AdNotifierService,
    private val request: InternalLoadResult,
    private val config: AdRequest3,
    private val callback: AdOpportunityReport?,
    private val key: String?,
) {
    suspend operator fun invoke() = source.payloadFactory.buildAdResponse(request, config, callback, key)
}
