/*
 * Builds an ad response by passing the stored load result, opportunity report and discarded
 * instances to the service's payload factory; each invocation calls buildAdResponse again with the
 * same inputs.
 */
package com.weldedor.android.xmediator.core.internal

internal class PostbidLoader(
    private val service: AdNotifierService,
    private val request: InternalLoadResult,
    private val context: AdOpportunityReport,
    private val sources: List<DiscardedInstance>
) {

    suspend operator fun invoke() = service
        .payloadFactory
        .buildAdResponse(
            loadResult = request,
            adOpportunityReport = context,
            discardedInstances = sources
        )
}
