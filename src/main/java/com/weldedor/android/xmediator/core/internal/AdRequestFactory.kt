/*
 * Builds an AdRequest4 from the values captured at construction, picking the activity reference
 * and the loader configuration for the ad type. build() reads the XMediatorToggles.useTopActivity
 * toggle on each call, so one factory can return the provider's current activity on one call and
 * the captured reference on another. Only the banner type reads bannerSize; interstitial and
 * rewarded ignore it.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.weldedor.android.xmediator.core.domain.context.ActivityProvider
import java.lang.ref.WeakReference

internal class AdRequestFactory(
    val uuid: String,
    val application: Application,
    val activityWeakReference: WeakReference<Activity>,
    val adType: AdType,
    val bannerSize: Banner.Size?,
    val dispatchers: CoroutineDispatchers,
    val cachingMediationNetworkWrapperProvider: AdapterLoader4,
    val activityProvider: ActivityProvider,
    val networkMappingService: MediationNetworkMappingService
) {
    fun build(): AdRequest4 {

        // This local shadows the constructor property. With the toggle on, a fresh weak reference
        // wraps whatever activityProvider returns at build time.
        val activityWeakReference = if (XMediatorToggles.useTopActivity) {
            val activity = activityProvider.provide()
            WeakReference(activity)
        } else {
            activityWeakReference
        }

        return AdRequest4(
            uuid = uuid,
            cachingMediationNetworkWrapperProvider = cachingMediationNetworkWrapperProvider,
            dispatchers = dispatchers,
            application = application,
            activityWeakReference = activityWeakReference,
            runOnMainThread = MainThreadRunner.instance,
            loadableFactory = when (adType) {
                // A banner with a null size throws IllegalStateException through error(), so
                // callers must pass a size for banners.
                AdType.BANNER -> bannerSize?.let { size ->
                    BannerLoaderImpl(
                        bannerSize = size)
                } ?: error("Banner size should not be null")
                AdType.INTERSTITIAL -> InterstitialConfig()
                AdType.REWARDED -> RewardedConfig()
            },
            timeProvider = AppContainer.timeProvider(),
            networkMappingService = networkMappingService,
        )
    }
}
