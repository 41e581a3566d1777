package com.drabenex.xmediator.mediation.google_ads

import android.app.Activity
import android.app.Application
import android.content.Context
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.map
import com.drabenex.xmediator.core.domain.mediation.MediationNetwork
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.mediation.google_ads.dfp.GoogleAdManagerBannerAdapter
import com.drabenex.xmediator.mediation.google_ads.dfp.GoogleAdManagerInterstitialAdapter
import com.drabenex.xmediator.mediation.google_ads.dfp.GoogleAdManagerRewardedAdapter
import com.drabenex.xmediator.mediation.google_ads.domain.entities.GoogleInitParams
import com.drabenex.xmediator.mediation.google_ads.domain.entities.GoogleLoadParams
import com.drabenex.xmediator.mediation.google_ads.utils.GoogleLogger
import com.drabenex.xmediator.mediation.google_ads.utils.google
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import java.lang.ref.WeakReference

/**
 * A null map leaves the builder unchanged; each entry is added in iteration order.
 */
fun AdManagerAdRequest.Builder.addCustomTargeting(
    customTargeting: Map<String, String>?
) = apply {
    customTargeting?.forEach { (key, value) -> addCustomTargeting(key, value) }
}

/** Google Ad Manager: waterfall banner, interstitial and rewarded ads. */
class XMediatorGoogleAdManagerMediationNetwork : MediationNetwork {
    private val logger = GoogleLogger(Category.google)

    override suspend fun isInitialized(params: Map<String, Any?>, applicationContext: Context) = SingleInit.isInitialized

    override suspend fun initialize(
        params: Map<String, Any?>,
        applicationContext: Context,
        activity: WeakReference<Activity>
    ): Either<AdapterLoadError, Unit> = SingleInit.initialize(applicationContext, GoogleInitParams.createFrom(params))

    override suspend fun createBannerAdapter(
        bannerSize: BannerSize,
        adapterParameters: Map<String, Any?>,
        applicationContext: Application,
        activity: WeakReference<Activity>
    ): Either<AdapterLoadError, BannerAdapter> = GoogleLoadParams.createFrom(adapterParameters).map {
        GoogleAdManagerBannerAdapter(bannerSize, it, applicationContext, logger, activity)
    }

    override suspend fun createInterstitialAdapter(
        adapterParameters: Map<String, Any?>,
        applicationContext: Application,
        activity: WeakReference<Activity>
    ): Either<AdapterLoadError, InterstitialAdapter> = GoogleLoadParams.createFrom(adapterParameters).map {
        GoogleAdManagerInterstitialAdapter(it, applicationContext, logger, activity)
    }

    override suspend fun createRewardedAdapter(
        adapterParameters: Map<String, Any?>,
        applicationContext: Application,
        activity: WeakReference<Activity>
    ): Either<AdapterLoadError, RewardedAdapter> = GoogleLoadParams.createFrom(adapterParameters).map {
        GoogleAdManagerRewardedAdapter(it, applicationContext, logger, activity)
    }
}
