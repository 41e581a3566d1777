/*
 * Connects the mediation framework to the AppLovin MAX SDK for postbid placements. initialize
 * rejects COPPA-flagged params, stores the activity reference, applies config toggles and consent,
 * builds init params from the map and starts the shared ApplovinInitializer. isInitialized repeats
 * the checks and then asks that initializer. Each create method needs
 * ApplovinInitializer.appLovinSdk to be set already; it then stores the caller's activity
 * reference, refreshes consent, parses the postbid params and wraps a MAX ad object in a postbid
 * adapter. The activity reference lives in the companion object, so all instances share it and the
 * latest call overwrites it.
 */
package com.drabenex.xmediator.mediation.applovin

import android.app.Activity
import android.app.Application
import android.content.Context
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.getOrElse
import com.drabenex.xmediator.core.domain.core.map
import com.drabenex.xmediator.core.domain.core.onError
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.MediationNetwork
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.mediation.applovin.XMediatorMaxMediationNetwork.Companion.configToggles
import com.drabenex.xmediator.mediation.applovin.max.MaxBanner
import com.drabenex.xmediator.mediation.applovin.max.MaxInterstitial
import com.drabenex.xmediator.mediation.applovin.max.MaxParamParser
import com.drabenex.xmediator.mediation.applovin.max.MaxRewarded
import com.drabenex.xmediator.mediation.applovin.max.PostbidParams
import com.drabenex.xmediator.mediation.applovin.max.aps.MaxMediationAPS
import com.drabenex.xmediator.mediation.applovin.max.postbid.MaxPostbidBannerAdapter
import com.drabenex.xmediator.mediation.applovin.max.postbid.MaxPostbidInterstitialAdapter
import com.drabenex.xmediator.mediation.applovin.max.postbid.MaxPostbidRewardedAdapter
import com.drabenex.xmediator.mediation.applovin.utils.maxPostbid
import java.lang.ref.WeakReference

/**
 * Holds no instance state; every instance reads and writes the companion's activity reference and
 * logger category.
 */
class XMediatorMaxPostbidMediationNetwork : MediationNetwork {

    /**
     * Errors come in order. A missing SDK gives Unexpected, and a null activity gives
     * RequestFailed with MISSING_ACTIVITY. Any error from toPostbidParams passes through
     * unchanged. Of the three create methods, only this one hands size, ad space and the
     * autorefresh flag to its MAX object.
     */
    override suspend fun createBannerAdapter(
        bannerSize: BannerSize,
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, BannerAdapter> =
        ApplovinInitializer.appLovinSdk
            ?.let {
                // Set before updateConsent so that resolveContext on the next line prefers this
                // activity over the application.
                activityWeak = activityWeakReference

                ApplovinInitializer.updateConsent(params, resolveContext(application), loggerCategory)

                // The weak reference may already be cleared. In that case consent has still been
                // updated above, yet the call fails with MISSING_ACTIVITY.
                resolveActivityContext()
                    ?.let { activity ->
                        MaxParamParser.toPostbidParams(params)
                            .map { postbidParams ->
                                MaxPostbidBannerAdapter(
                                    MaxBanner(
                                        adUnitId = postbidParams.adUnitId,
                                        adSpace = postbidParams.adSpace,
                                        bannerSize = bannerSize,
                                        activity = activity,
                                        appLovinSdk = it,
                                        category = loggerCategory,
                                        localExtraParams = createLocalExtraParams(postbidParams),
                                        enableAutoRefresh = postbidParams.maxEnableAutorefresh,
                                    )
                                )
                            }
                    }
                    ?: AdapterLoadError.RequestFailed(errorName = "MISSING_ACTIVITY").error()

            } ?: AdapterLoadError.Unexpected.error()

    /**
     * Same flow and error order as the banner method, without size, ad space or autorefresh.
     */
    override suspend fun createInterstitialAdapter(
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, InterstitialAdapter> =
        ApplovinInitializer.appLovinSdk
            ?.let {
                activityWeak = activityWeakReference

                ApplovinInitializer.updateConsent(params, resolveContext(application), loggerCategory)

                resolveActivityContext()
                    ?.let { activity ->
                        MaxParamParser.toPostbidParams(params)
                            .map { postbidParams ->
                                MaxPostbidInterstitialAdapter(
                                    MaxInterstitial(
                                        adUnitId = postbidParams.adUnitId,
                                        activity = activity,
                                        appLovinSdk = it,
                                        category = loggerCategory,
                                        localExtraParams = createLocalExtraParams(postbidParams),
                                    )
                                )
                            }
                    }
                    ?: AdapterLoadError.RequestFailed(errorName = "MISSING_ACTIVITY").error()
            } ?: AdapterLoadError.Unexpected.error()

    /**
     * Same flow and error order as the banner method, building a rewarded MAX object instead.
     */
    override suspend fun createRewardedAdapter(
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, RewardedAdapter> =
        ApplovinInitializer.appLovinSdk
            ?.let {
                activityWeak = activityWeakReference

                ApplovinInitializer.updateConsent(params, resolveContext(application), loggerCategory)

                resolveActivityContext()
                    ?.let { activity ->
                        MaxParamParser.toPostbidParams(params)
                            .map { postbidParams ->
                                MaxPostbidRewardedAdapter(
                                    MaxRewarded(
                                        adUnitId = postbidParams.adUnitId,
                                        activity = activity,
                                        appLovinSdk = it,
                                        category = loggerCategory,
                                        localExtraParams = createLocalExtraParams(postbidParams),
                                    )
                                )
                            }

                    }
                    ?: AdapterLoadError.RequestFailed(errorName = "MISSING_ACTIVITY").error()
            } ?: AdapterLoadError.Unexpected.error()

    /**
     * Keeps this order: the COPPA check returns its error before any shared state changes, and the
     * activity is stored before consent and initialization so both use the activity context while
     * it is alive.
     */
    override suspend fun initialize(
        params: Map<String, Any?>,
        applicationContext: Context,
        activity: WeakReference<Activity>
    ): Either<AdapterLoadError, Unit> {
        ApplovinInitializer.checkNotCoppa(params)
            .onError { return it.error() }

        activityWeak = activity
        configToggles(params)

        ApplovinInitializer.updateConsent(params, resolveContext(applicationContext), loggerCategory)
        // The as? cast yields null instead of throwing when params is not a StringMap, and any
        // error from createFromMAX is returned at once.
        val initializationParams: AppLovinInitParams = AppLovinInitParams
            .createFromMAX(params as? StringMap)
            .getOrElse { return it.error() }

        // The result of ApplovinInitializer.initialize is not inspected; success is returned once
        // the call comes back.
        ApplovinInitializer.initialize(resolveContext(applicationContext), initializationParams)

        return Unit.success()
    }

    /**
     * Leaves the stored activity and consent untouched but still applies configToggles. It returns
     * either the initializer's state for the parsed params or the parse error.
     */
    override suspend fun isInitialized(
        params: Map<String, Any?>,
        applicationContext: Context
    ): Either<AdapterLoadError, Boolean> {
        ApplovinInitializer.checkNotCoppa(params)
            .onError { return it.error() }

        configToggles(params)
        return AppLovinInitParams.createFromMAX(params as? StringMap)
            .map(ApplovinInitializer::isInitialized)
    }

    /**
     * Null when nothing has been stored yet or when the activity has been garbage collected.
     */
    private fun resolveActivityContext(): Activity? = activityWeak?.get()

    /**
     * Falls back to the given application context whenever no live activity is held.
     */
    private fun resolveContext(applicationContext: Context): Context =
        resolveActivityContext().let { it ?: applicationContext }

    /**
     * Returns an empty map when apsSlotId is null or MaxMediationAPS returns null for it.
     * Otherwise it returns a one-entry map with the pair's first value as key and its second as
     * value.
     */
    private fun createLocalExtraParams(params: PostbidParams): Map<String, Any> =
        params.apsSlotId
            ?.let { MaxMediationAPS.popResponseFor(it) }
            ?.let { mapOf(it.first to it.second) }
            ?: mapOf()

    companion object {
        // Shared logging category passed to consent updates and to every MAX ad object built here.
        private val loggerCategory = Category.maxPostbid

        // Static, so one value serves every instance. initialize and each create method replace
        // it. Being weak, it does not keep a destroyed activity alive.
        private var activityWeak: WeakReference<Activity>? = null
    }
}
