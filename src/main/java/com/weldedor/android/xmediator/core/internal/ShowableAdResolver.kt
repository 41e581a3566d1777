/*
 * Resolves a loaded ad for one placement. It asks the ad repository service first and wraps a
 * success in LoadedAd. When the repository reports NoAdRepositoryError, it falls back to the ad
 * buffer service through resolveLegacy. That path uses the activity reference, ad type, cache and
 * fallback flags and show stats, none of which reach the repository. Any other error from the
 * repository is returned unchanged.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.listeners.LoadListener
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.map
import com.drabenex.xmediator.core.domain.core.toPair
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import java.lang.ref.WeakReference
import java.util.UUID

internal class ShowableAdResolver(
    private val placementId: String,
    private val uuid: String,
    private val adType: AdType,
    private val activityRef: WeakReference<Activity>,
    private val useCache: Boolean,
    private val allowFallback: Boolean,
    private val adBufferServiceFactory: ComponentFactory,
    private val adRepositoryService: AdRepositoryService
) {

    suspend fun resolve(
        customProperties: CustomProperties,
        listener: LoadListener?,
        showStats: ShowStats?
    ): Either<LoadResult2, LoadedAd> {
        // Every call makes a fresh random lifecycleId, so two resolves of the same placement never
        // share one.
        return adRepositoryService.awaitCacheResult(
            AdLoadData(
                placementId = placementId,
                uuid = uuid,
                customProperties = customProperties,
                lifecycleId = UUID.randomUUID().toString(),
                loadListener = listener
            )
        ).map { LoadedAd(it) }
            .let {
                // In case we couldn't get the Ad from the ad repository, load it through the ad buffer service instead
                if (it.toPair.first == LoadResult2.NoAdRepositoryError) {
                    // showStats is only used on this path; the repository request carries only the
                    // placement, uuid, properties, lifecycle id and listener.
                    resolveLegacy(customProperties, listener, showStats)
                } else {
                    // Success and every error other than NoAdRepositoryError pass through as they
                    // are, without trying the buffer service.
                    it
                }
            }
    }

    /**
     * Public on its own, so a caller can skip the repository and load straight from the buffer
     * service components.
     */
    suspend fun resolveLegacy(
        customProperties: CustomProperties,
        listener: LoadListener?,
        showStats: ShowStats?
    ): Either<LoadResult2, LoadedAd> = adBufferServiceFactory
        .components.value
        .loadAd(
            placementId,
            uuid,
            adType,
            activityRef,
            customProperties,
            listener,
            showStats,
            useCache,
            allowFallback
        ).map { LoadedAd(it) }
}
