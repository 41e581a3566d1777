/*
 * Turns the untyped parameter map given to the adapter into typed fullscreen or banner load
 * parameters, or into an InvalidConfiguration error. Both functions read the same keys and differ
 * only in the type they expect for the preloaded ad. Consent is built from the same map by
 * Consent.createFrom, and only the placement and the cached ad can make parsing fail.
 */
package com.drabenex.xmediator.mediation.helium.entities

import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdView
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationFullscreenAd
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.helium.utils.helium

internal object ParamParser {

    fun toFullscreenParams(params: Map<String, Any>): Either<AdapterLoadError, FullscreenParams> {
        // The as? cast yields null both when the key is absent and when it holds a non-String, so
        // a wrongly typed value is treated like a missing one.
        val heliumPlacement = params["placement_id"] as? String
        val preloadedAd = params["cached_ad"] as? ChartboostMediationFullscreenAd
        val consent = Consent.createFrom(params)
        // An absent sub network name is optional and is passed on as null.
        val subNetworkName = params["sub_network_name"] as? String

        // A blank placement such as " " fails just like a null one.
        return if (heliumPlacement.isNullOrBlank() || preloadedAd == null) {
            // The whole map is logged to show which key was missing or wrongly typed.
            XMediatorLogger.error(Category.helium) { "Invalid fullscreen params: $params" }
            error(AdapterLoadError.InvalidConfiguration)
        } else {
            success(
                FullscreenParams(
                    heliumPlacement,
                    preloadedAd,
                    consent,
                    subNetworkName
                )
            )
        }
    }

    fun toBannerParams(params: Map<String, Any>): Either<AdapterLoadError, BannerParams> {
        val heliumPlacement = params["placement_id"] as? String
        val preloadedAd = params["cached_ad"] as? ChartboostMediationBannerAdView
        val consent = Consent.createFrom(params)
        val subNetworkName = params["sub_network_name"] as? String

        return if (heliumPlacement.isNullOrBlank() || preloadedAd == null) {
            XMediatorLogger.error(Category.helium) { "Invalid banner params: $params" }
            error(AdapterLoadError.InvalidConfiguration)
        } else {
            success(
                BannerParams(
                    heliumPlacement,
                    preloadedAd,
                    consent,
                    subNetworkName
                )
            )
        }
    }
}
