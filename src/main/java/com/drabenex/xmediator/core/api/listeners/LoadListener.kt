/*
 * Declares a fullscreen ad's load callbacks with empty default bodies; onFailedToLoad's load
 * result may be null.
 */
package com.drabenex.xmediator.core.api.listeners

import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults

/**
 * Load events of a fullscreen ad.
 */
interface LoadListener {
    fun onPrebiddingFinished(result: PrebiddingResults) {}

    fun onLoaded(loadResult: LoadResult) {}

    fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) {}
}
