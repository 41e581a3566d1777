/*
 * Holds one auto-loading fullscreen per placement id in a concurrent map and answers readiness and
 * show requests over them. Showing without a placement picks the ready ad with the highest eCPM;
 * showing with one uses only that placement. Both report NotRequested when nothing was loaded for
 * the target and Loading when it is not ready yet.
 */
package com.weldedor.android.xmediator.core.fullscreen

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import java.util.concurrent.ConcurrentHashMap

class FullscreenAds<T>(
    private val autoLoadingAdFactory: AutoLoadingAdFactory<T>
) {
    private val fullscreens = ConcurrentHashMap<String, AutoLoadingFullscreen<T>>()

    /**
     * True if at least one placement is ready; false on an empty map.
     */
    fun isReady(): Boolean =
        fullscreens.any { (_, fullscreen) ->
            fullscreen.isReady
        }

    fun isReady(placementId: String): Boolean =
        fullscreens[placementId]?.isReady ?: false

    fun load(placementId: String) {
        // Repeated loads for a placement are ignored, since the existing ad already reloads
        // itself.
        if (fullscreens.containsKey(placementId)) {
            return
        }
        val ad = autoLoadingAdFactory.create(placementId)
        ad.load()
        fullscreens[placementId] = ad
    }

    fun show(activity: Activity, adSpace: String? = null): Either<ShowError, Unit> {
        if (fullscreens.isEmpty()) {
            return error(ShowError.NotRequested)
        }
        // Example: ready ads at eCPM 1.5 and 0.8 and an unready one at 3.0 show the 1.5 ad; on a
        // tie, the first one met wins.
        val bestFullscreen: AutoLoadingFullscreen<T>? = fullscreens.values
            .filter { it.isReady }
            .maxByOrNull { fullscreen ->
                fullscreen.ecpm
            }
        return bestFullscreen
            ?.run {
                show(activity, adSpace)
                success(Unit)
            } ?: error(ShowError.Loading)
    }

    fun show(placementId: String, activity: Activity, adSpace: String? = null): Either<ShowError, Unit> {
        val fullscreen = fullscreens[placementId]
            ?: return error(ShowError.NotRequested)
        return if(fullscreen.isReady) {
            fullscreen.show(activity, adSpace)
            success(Unit)
        } else {
            error(ShowError.Loading)
        }
    }
}
