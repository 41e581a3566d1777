package com.weldedor.android.xmediator.core.fullscreen

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.LoadResult

/**
 * One fullscreen ad instance of a placement, as the auto-loading pool drives it.
 */
interface FullscreenWrapper<T> {
    /**
     * Read by the pool before it calls show.
     */
    val isReady: Boolean
    fun load()
    /**
     * A null adSpace means the show names no ad space.
     */
    fun show(activity: Activity, adSpace: String?)
    fun destroy()
}

/**
 * Creates a new instance for a placement, reporting to [AutoLoadingFullscreenListener].
 */
interface FullscreenWrapperFactory<T> {
    /**
     * Each call gives a new instance that reports to the listener passed here.
     */
    fun create(placementId: String, autoLoadingFullscreenListener: AutoLoadingFullscreenListener): FullscreenWrapper<T>
}

/**
 * What the auto-loading pool needs to hear from an instance to load it again.
 */
interface AutoLoadingFullscreenListener {
    fun onLoaded(loadResult: LoadResult)
    fun onDismissed()
    fun onFailedToLoad()
    fun onFailedToShow()
}
