/*
 * Implements the mediation network contract for a postbid integration. Each entry point turns the
 * raw params map into typed params or returns the parse error unchanged, then either hands
 * initialization to SingleInit or builds a banner or fullscreen adapter after applying the parsed
 * consent. Feature toggles live in the companion object, so they are shared by every instance in
 * the process; they are rewritten from the params on isInitialized and initialize and read when
 * choosing which Context to use.
 */
package com.drabenex.xmediator.mediation.helium

import android.app.Activity
import android.app.Application
import android.content.Context

import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.MediationNetwork
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.mediation.helium.adapter.HeliumBannerPostbidAdapter
import com.drabenex.xmediator.mediation.helium.adapter.HeliumPostbidFullscreenAdapter
import com.drabenex.xmediator.mediation.helium.entities.HeliumInitParams
import com.drabenex.xmediator.mediation.helium.entities.PostbidBannerParams
import com.drabenex.xmediator.mediation.helium.entities.PostbidFullscreenParams
import com.drabenex.xmediator.mediation.helium.entities.PostbidParamParser
import com.drabenex.xmediator.mediation.helium.utils.configConsent

import java.lang.ref.WeakReference

class XMediatorHeliumPostbidMediationNetwork : MediationNetwork {

    /**
     * The toggles are refreshed even on a status query, so this call changes the shared flags
     * before SingleInit answers.
     */
    override suspend fun isInitialized(params: Map<String, Any?>, applicationContext: Context): Either<AdapterLoadError, Boolean> {
        configToggles(params)
        return SingleInit.isInitialized()
    }

    override suspend fun initialize(
        params: Map<String, Any?>,
        applicationContext: Context,
        activity: WeakReference<Activity>
    ): Either<AdapterLoadError, Unit> {
        // This must run before resolveInitContext, which reads initWithApplication; otherwise the
        // flag would still hold the previous call's value, or false if no call has run yet.
        configToggles(params)
        val context = resolveInitContext(activity, applicationContext)
        // If HeliumInitParams cannot be built, its error is returned as is and SingleInit is never
        // called.
        return when (val initParamsEither = HeliumInitParams.createFrom(params)) {
            is Either.Error -> error(initParamsEither.error)
            is Either.Success -> {
                val initParams = initParamsEither.value
                SingleInit.initialize(context, initParams)
            }
        }
    }

    override suspend fun createBannerAdapter(
        bannerSize: BannerSize,
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, BannerAdapter> {
        // The banner size goes into parsing, so a size the parser rejects ends here with no
        // consent set and no adapter built.
        return when (val paramsEither = PostbidParamParser.toBannerParams(params, bannerSize)) {
            is Either.Error -> error(paramsEither.error)
            is Either.Success -> {
                val parsed: PostbidBannerParams = paramsEither.value
                configConsent(parsed.consent)
                // Banners always get the Application, whatever loadWithActivity says; only
                // fullscreen adapters can be given the activity.
                success(HeliumBannerPostbidAdapter(application, parsed))
            }
        }
    }

    /**
     * None of the create methods calls configToggles, so they see the flags from the most recent
     * isInitialized or initialize call.
     */
    override suspend fun createInterstitialAdapter(
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, InterstitialAdapter> =
        when (val paramsEither = PostbidParamParser.toFullscreenParams(params)) {
            is Either.Error -> error(paramsEither.error)
            is Either.Success -> {
                val parsed: PostbidFullscreenParams = paramsEither.value
                configConsent(parsed.consent)
                success(
                    HeliumPostbidFullscreenAdapter(
                        resolveLoadContext(application, activityWeakReference),
                        parsed,
                        AdType.INTERSTITIAL,
                    )
                )
            }
        }

    /**
     * Matches createInterstitialAdapter except for AdType.REWARDED; both use the same fullscreen
     * params and adapter class.
     */
    override suspend fun createRewardedAdapter(
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, RewardedAdapter> =
        when (val paramsEither = PostbidParamParser.toFullscreenParams(params)) {
            is Either.Error -> error(paramsEither.error)
            is Either.Success -> {
                val parsed = paramsEither.value
                configConsent(parsed.consent)
                success(
                    HeliumPostbidFullscreenAdapter(
                        resolveLoadContext(application, activityWeakReference),
                        parsed,
                        AdType.REWARDED,
                    )
                )
            }
        }

    /**
     * The activity is used only when loadWithActivity is set and the weak reference has not been
     * cleared. For example, if the flag is on but the activity was collected, the Application is
     * returned.
     */
    private fun resolveLoadContext(
        applicationContext: Context,
        activityWeakReference: WeakReference<Activity>,
    ): Context {
        val activity = activityWeakReference.get()
        return if (loadWithActivity && activity != null) activity else applicationContext
    }

    /**
     * Here the default is reversed: the activity is preferred unless initWithApplication is set or
     * the reference has been cleared.
     */
    private fun resolveInitContext(
        weakActivity: WeakReference<Activity>,
        applicationContext: Context
    ): Context {
        val activity = weakActivity.get()
        return if (!initWithApplication && activity != null) activity else applicationContext
    }

    /**
     * Only the presence of a key counts, not its value, so {"adapter_helium_hybrid_mode": false}
     * still sets hybridMode to true. The three *_disabled keys work the other way round: when they
     * are absent, the feature is enabled.
     */
    private fun configToggles(params: Map<String, Any?>) {
        invalidateFullscreenAdEnabled = !params.containsKey("adapter_helium_invalidate_disabled")
        cacheFullscreenEnabled = !params.containsKey("adapter_helium_fullscreen_cache_disabled")
        cacheBannerEnabled = !params.containsKey("adapter_helium_banner_cache_disabled")
        hybridMode = params.containsKey("adapter_helium_hybrid_mode")
        initWithApplication = params.containsKey("adapter_helium_init_with_application")
        loadWithActivity = params.containsKey("adapter_helium_load_with_activity")
    }

    /**
     * These are process-wide and mutable; the last configToggles call wins for all instances.
     */
    companion object {
        /**
         * All flags start false. The cache and invalidate features are therefore off before the
         * first configToggles call, but they turn on after a call whose params omit the disabling
         * keys.
         */
        internal var cacheBannerEnabled: Boolean = false
        internal var cacheFullscreenEnabled: Boolean = false
        internal var hybridMode: Boolean = false

        internal var invalidateFullscreenAdEnabled: Boolean = false
        internal var initWithApplication: Boolean = false
        internal var loadWithActivity: Boolean = false

        const val NO_LOCAL_PARAMS_ERROR = 100001
        const val NO_ECPM_ERROR = 100002
    }
}
