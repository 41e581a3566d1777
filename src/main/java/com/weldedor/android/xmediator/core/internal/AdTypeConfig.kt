/*
 * Contract for turning an adapter factory and a load request into a network's Loadable, or an
 * AdapterLoadError when creation fails.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import java.lang.ref.WeakReference

/**
 * Creates an instance's adapter of one ad type through its network's wrapper.
 */
internal interface AdTypeConfig {
    /**
     * The activity is held weakly and may be gone; the Application is passed alongside it.
     */
    suspend fun createLoadable(
        adapter: BannerAdapterFactory,
        adapterRequest: AdLoadRequest,
        application: Application,
        activityRef: WeakReference<Activity>,
    ): Either<AdapterLoadError, Loadable>
}
