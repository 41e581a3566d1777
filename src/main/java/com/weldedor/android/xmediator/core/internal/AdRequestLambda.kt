/*
 * Loads one ad request for a phase: if the toggle is on, it takes the best cached ad, fetches the
 * waterfall response through the request factory, parses it through the repository, and returns
 * the outcome as an Either of a request error or the parsed value.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.HttpError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.utils.XMediatorToggles
import kotlinx.coroutines.coroutineScope

internal suspend fun WaterfallAdLoader.loadAdRequest(
    request: AdRequest,
    extras: Map<String, Any>,
    phase: InternalLoadResult,
    phaseConfig: Phase
) =
    coroutineScope {
        // When enabled, the best cached ad's load result replaces the given phase result
        val adWrapper = if (XMediatorToggles.sendBestCachedAdToNextPhase) {
            adCacheService.takeBest()
        } else {
            null
        }
        // Uses the phase result passed in when the toggle is off or no cached ad comes back.
        val actualAdResponse = waterfallRequestFactory.fetch(
            adWrapper?.internalLoadResult ?: phase,
            phaseConfig,
            request,
            customProperties,
            extras
        )
        // Only the parsing step is timed and recorded
        val startedAt = timeProvider.now()
        val adResult =
            repository.parse(actualAdResponse).also {
                statsRepository.recordLoadTime(timeProvider.now() - startedAt)
            }
        // The cast expects a parse error to be an HttpError; any other error type throws
        // ClassCastException here.
        when (adResult) {
            is Either.Error -> error(AdLoadResult.RequestError(adResult.error as HttpError))
            is Either.Success -> success(adResult.value)
        }
    }
