/*
 * Runs one waterfall request. It builds the request through the service factory with the service's
 * custom properties, times repository.process, and records the elapsed time. An error is then
 * wrapped in AdLoadResult.RequestError, while a success is passed through unchanged.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success

internal class WaterfallRequestJob(
    private val service: Waterfall2,
    private val request: AdRequest2,
    private val extras: Map<String, Any?>,
    private val waterfall: InternalLoadResult,
    private val placementContext: Phase,
) {
    @Suppress("CyclomaticComplexMethod")
    suspend fun execute(): Either<AdLoadResult, WaterfallResult> {
        val waterfallRequest = service.waterfallRequestFactory.create(
            waterfall = waterfall,
            placementContext = placementContext,
            request = request,
            customProperties = service.customProperties,
            extras = extras,
        )

        // The duration is recorded before branching, so it is tracked for errors too: readings of
        // 1000 and 1350 record 350.
        val call = service.timeProvider.now()
        val result = service.repository.process(waterfallRequest)
        val totalDuration = service.timeProvider.now() - call
        service.statsTracker.recordDuration(totalDuration)

        return when (result) {
            is Either.Error -> AdLoadResult.RequestError(result.error).error()
            is Either.Success -> result.value.success()
        }
    }
}
