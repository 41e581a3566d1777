/*
 * Bridges the mediation framework to the AppLovin SDK through ApplovinInitializer. Both the
 * initialized check and initialization first pass a COPPA gate, then parse the raw params into
 * AppLovinInitParams; initialization also applies consent before starting the SDK. Each ad-adapter
 * factory needs the SDK instance held by ApplovinInitializer, re-applies consent, parses load
 * params and wraps them in a format-specific adapter. If that SDK instance is null, every factory
 * returns Unexpected.
 */
package com.drabenex.xmediator.mediation.applovin

import android.app.Activity
import android.app.Application
import android.content.Context
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.flatMap
import com.drabenex.xmediator.core.domain.core.map
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.MediationNetwork
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.mediation.applovin.utils.appLovin
import java.lang.ref.WeakReference

class XMediatorAppLovinMediationNetwork : MediationNetwork {

    override suspend fun isInitialized(
        params: Map<String, Any?>,
        applicationContext: Context
    ): Either<AdapterLoadError, Boolean> =
        ApplovinInitializer.checkNotCoppa(params)
            .flatMap {
                // Because of type erasure, the cast only checks that params is a Map, so it does
                // not yield null here. createFrom receives the same map.
                AppLovinInitParams
                    .createFrom(params as? Map<String, String>)
                    .map { initParams ->
                        ApplovinInitializer.isInitialized(initParams)
                    }
            }

    override suspend fun initialize(
        params: Map<String, Any?>,
        applicationContext: Context,
        activity: WeakReference<Activity>
    ): Either<AdapterLoadError, Unit> = ApplovinInitializer.checkNotCoppa(params)
        .flatMap {
            // Consent is applied before the init params are parsed, so it takes effect even when
            // createFrom fails.
            ApplovinInitializer.updateConsent(params, applicationContext, Category.appLovin)

            AppLovinInitParams
                .createFrom(params as? Map<String, String>)
                .flatMap { initParams ->
                    ApplovinInitializer.initialize(applicationContext, initParams)
                    // The value from ApplovinInitializer.initialize is not inspected. Success
                    // depends only on the COPPA check and on param parsing.
                    success(Unit)
                }
        }

    override suspend fun createInterstitialAdapter(
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, InterstitialAdapter> {

        // With no SDK instance, creation fails with Unexpected before consent or params are
        // touched.
        val sdk = ApplovinInitializer.appLovinSdk ?: return error(AdapterLoadError.Unexpected)

        // Consent is re-applied on every adapter creation, not only at initialization.
        ApplovinInitializer.updateConsent(params, application, Category.appLovin)

        // A parse error from createFrom passes through map unchanged as the returned error. Only a
        // successful parse is wrapped in the adapter.
        return AppLovinLoadParams.createFrom(params as? Map<String, String> ?: emptyMap()).map { loadParams ->
            AppLovinInterstitialAdapter(application, sdk, loadParams)
        }
    }

    override suspend fun createRewardedAdapter(
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, RewardedAdapter> {

        // Same guard as for interstitials.
        val sdk = ApplovinInitializer.appLovinSdk ?: return error(AdapterLoadError.Unexpected)

        ApplovinInitializer.updateConsent(params, application, Category.appLovin)

        return AppLovinLoadParams.createFrom(params as? Map<String, String> ?: emptyMap())
            .map { loadParams ->
                AppLovinRewardedAdapter(sdk, loadParams)
            }
    }

    override suspend fun createBannerAdapter(
        bannerSize: BannerSize,
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, BannerAdapter> {

        // Same guard as for interstitials.
        val sdk = ApplovinInitializer.appLovinSdk ?: return error(AdapterLoadError.Unexpected)

        ApplovinInitializer.updateConsent(params, application, Category.appLovin)

        // Unlike the rewarded adapter, the banner adapter also receives the application and the
        // requested bannerSize.
        return AppLovinLoadParams.createFrom(params as? Map<String, String> ?: emptyMap())
            .map { loadParams ->
                AppLovinBannerAdapter(sdk, loadParams, application, bannerSize)
            }
    }
}
