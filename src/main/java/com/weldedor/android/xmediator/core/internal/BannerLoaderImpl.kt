/*
 * Creates a loadable banner at the size fixed at construction. It asks the adapter factory for a
 * banner adapter with the request's params, the application and the weak activity reference. An
 * error is passed through unchanged, and a loaded adapter is wrapped in a BannerAdapterWrapper
 * with AdLoadConfig.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import java.lang.ref.WeakReference

internal class BannerLoaderImpl(private val bannerSize: Banner.Size) : AdTypeConfig {
    override suspend fun createLoadable(
        adapter: BannerAdapterFactory,
        adapterRequest: AdLoadRequest,
        application: Application,
        activityRef: WeakReference<Activity>,
    ): Either<AdapterLoadError, Loadable> = when (
        val result = adapter.loadBannerAdapter(
            bannerSize,
            adapterRequest.params,
            application,
            activityRef
        )
    ) {
        is Either.Error -> result.error.error()
        is Either.Success -> BannerAdapterWrapper(result.value, AdLoadConfig).success()
    }
}
