package com.weldedor.android.xmediator.core.internal

class PostbidLoader(
    private val service: AdNotifierService,
    private val request: AdLoadResult,
    private val context: AdOpportunityReport,
    private val sources: List<DiscardedInstance>
) {

    /**
     * The stored request, context and sources go to the payload factory, with the context passed
     * as lifetimeScope.
     */
    suspend operator fun invoke() = service
        .payloadFactory
        .buildAdResponse(
            result = request,
            lifetimeScope = context,
            sources = sources
        )
}
