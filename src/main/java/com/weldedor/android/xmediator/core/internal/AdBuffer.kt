/*
 * Contract for loading fullscreen ads through a placement's waterfall, either per request through
 * loadAd or ahead of time once startBuffering receives a buffer configuration.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.listeners.LoadListener
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import java.lang.ref.WeakReference

/**
 * Loads fullscreen ads through their placement's waterfall, handing out an ad loaded ahead
 * (buffered) when there is one.
 */
internal interface AdBuffer {
    /**
     * Suspends until the load ends and returns either a LoadResult2 or a LoadableAdapter. The
     * activity arrives as a weak reference, so it may be gone by the time the load needs it.
     */
    suspend fun loadAd(
        placementId: String,
        requestId: String?,
        adType: AdType,
        activityRef: WeakReference<out Activity?>,
        customProperties: CustomProperties,
        loadListener: LoadListener?,
        showStats: ShowStats?,
        useCache: Boolean,
        prebidDisabled: Boolean
    ): Either<LoadResult2, LoadableAdapter>

    fun startBuffering(
        useCache: Boolean,
        prebidDisabled: Boolean,
        activityWeakReference: WeakReference<out Activity?>,
        bufferConfiguration: BufferConfiguration,
    )
}
