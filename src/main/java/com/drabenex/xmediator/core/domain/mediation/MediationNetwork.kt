/*
 * Extends InitializableNetwork, so the same object is first initialized with the server's params
 * and then asked for adapters. Each factory suspends and returns either an AdapterLoadError or an
 * adapter of its type. All three take the instance's params map, the Application and a
 * WeakReference to the current Activity, which the adapter may find already cleared.
 */
package com.drabenex.xmediator.core.domain.mediation

import android.app.Activity
import android.app.Application
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.adapters.InitializableNetwork
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import java.lang.ref.WeakReference

/** A network that creates the adapters of each ad type from an instance's params. */
interface MediationNetwork : InitializableNetwork {
    /**
     * Only the banner factory takes a size; the two fullscreen factories below take none.
     */
    suspend fun createBannerAdapter(
        bannerSize: BannerSize,
        adapterParameters: Map<String, Any?>,
        applicationContext: Application,
        activity: WeakReference<Activity>
    ): Either<AdapterLoadError, BannerAdapter>

    suspend fun createInterstitialAdapter(
        adapterParameters: Map<String, Any?>,
        applicationContext: Application,
        activity: WeakReference<Activity>
    ): Either<AdapterLoadError, InterstitialAdapter>

    suspend fun createRewardedAdapter(
        adapterParameters: Map<String, Any?>,
        applicationContext: Application,
        activity: WeakReference<Activity>
    ): Either<AdapterLoadError, RewardedAdapter>
}
