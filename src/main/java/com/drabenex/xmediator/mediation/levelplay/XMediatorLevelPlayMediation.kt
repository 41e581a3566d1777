/*
 * Serves as the LevelPlay MediationNetwork entry point, forwarding initialization checks and
 * initialization to LevelPlayInitializer and building banner, interstitial and rewarded adapters
 * from the raw params map. Each adapter factory first pushes consent taken from the params to the
 * initializer, then parses load params; if parsing fails, map does not run and the error is
 * returned unchanged. The rewarded factory picks the new or legacy API from LevelPlayToggles, so
 * its result depends on whether readFrom has already run.
 */
package com.drabenex.xmediator.mediation.levelplay

import android.app.Activity
import android.app.Application
import android.content.Context
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.flatMap
import com.drabenex.xmediator.core.domain.core.map
import com.drabenex.xmediator.core.domain.mediation.MediationNetwork
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.mediation.ironsource.Consent
import com.drabenex.xmediator.mediation.levelplay.banner.LevelPlayBannerAdapter
import com.drabenex.xmediator.mediation.levelplay.interstitial.LevelPlayNewAPIInterstitialAdapter
import com.drabenex.xmediator.mediation.levelplay.rewarded.LevelPlayNewAPIRewardedAdapter
import com.drabenex.xmediator.mediation.levelplay.rewarded.LevelPlayRewardedAdapter
import java.lang.ref.WeakReference

class XMediatorLevelPlayMediation : MediationNetwork {

    override suspend fun isInitialized(
        params: Map<String, Any?>,
        applicationContext: Context
    ): Either<AdapterLoadError, Boolean> {
        // If the init params do not parse, flatMap short-circuits and
        // LevelPlayInitializer.isInitialized is never called.
        return LevelPlayInitParams.createFrom(params)
            .flatMap(LevelPlayInitializer::isInitialized)
    }

    override suspend fun initialize(
        params: Map<String, Any?>,
        applicationContext: Context,
        activity: WeakReference<Activity>
    ): Either<AdapterLoadError, Unit> {
        return LevelPlayInitializer.initialize(params, activity, applicationContext)
    }

    override suspend fun createBannerAdapter(
        bannerSize: BannerSize,
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, BannerAdapter> {
        // Consent is applied before the load params are parsed, so it is updated even when a
        // missing ad unit id makes adapter creation fail.
        LevelPlayInitializer.setupConsentAfterInit(Consent.createFrom(params))
        return LevelPlayNewAPILoadParams.createFrom(params)
            .map { loadParams ->
                LevelPlayBannerAdapter(
                    activityWeakReference = activityWeakReference,
                    bannerSize = bannerSize,
                    loadParams = loadParams
                )
            }
    }

    override suspend fun createInterstitialAdapter(
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, InterstitialAdapter> {
        LevelPlayInitializer.setupConsentAfterInit(Consent.createFrom(params))
        // The activity reference is not passed on here; of the three adapters, only the banner
        // adapter receives it.
        return LevelPlayNewAPILoadParams.createFrom(params)
            .map { loadParams ->
                LevelPlayNewAPIInterstitialAdapter(
                    loadParams = loadParams
                )
            }
    }

    override suspend fun createRewardedAdapter(
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, RewardedAdapter> {
        LevelPlayInitializer.setupConsentAfterInit(Consent.createFrom(params))
        // Read on every call; because the toggle defaults to false, the legacy path is taken until
        // readFrom sets it.
        return if (LevelPlayToggles.useNewRewardedAPI) {
            LevelPlayNewAPILoadParams.createFrom(params)
                .map { loadParams ->
                    LevelPlayNewAPIRewardedAdapter(
                        loadParams = loadParams
                    )
                }
        } else {
            // The legacy adapter takes LevelPlayLoadParams instead of the new-API params, so which
            // keys are required depends on that parser.
            LevelPlayLoadParams.createFrom(params)
                .map { loadParams ->
                    LevelPlayRewardedAdapter(
                        loadParams = loadParams
                    )
                }
        }
    }
}
