/*
 * Acts as the single entry point of the SDK. startWith hands the test and verbose flags to
 * DIComponent, then initializes XMediatorSdk with a callback that logs before calling the caller's
 * own callback. Consent, user properties and the debugging suite are forwarded straight to
 * XMediatorSdk. The ad-format APIs and the CMP provider service are taken from DIComponent lazily,
 * on the first read of their property, and the same instance is returned on every read after that.
 */
package com.weldedor.android.xmediator.core.api

import android.app.Activity
import android.content.Context
import com.drabenex.xmediator.core.api.XMediatorSdk
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.UserProperties
import com.drabenex.xmediator.core.domain.cmp.CMPProviderService
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.di.DIComponent

// Logging category used by the SDK entry point
private val Category.Companion.xMediatorAdsInit: Category
    get() = Category("XMediatorAdsInit")

public object XMediatorAds {

    // Kotlin's default lazy is synchronized, so each DIComponent provider runs on first access and
    // its result is kept for later reads, even when reads come from several threads.
    private val interstitialAds: Lazy<InterstitialAds> = lazy { DIComponent.provideInterstitialAds() }
    private val rewardedAds: Lazy<RewardedAds> = lazy { DIComponent.provideRewardedAds() }
    private val bannerAds: Lazy<BannerAds> = lazy { DIComponent.provideBannerAds() }
    private val cmpProviderService: Lazy<CMPProviderService> = lazy { DIComponent.provideCMPProviderService() }

    // @JvmOverloads also gives Java an overload without initSettings, which then uses
    // InitSettings().
    @JvmStatic
    @JvmOverloads
    public fun startWith(
        activity: Activity,
        appKey: String,
        initSettings: InitSettings = InitSettings(),
        initCallback: (InitResult) -> Unit
    ) {
        // DIComponent receives the test and verbose flags before XMediatorSdk.initialize is
        // called.
        DIComponent.startWith(initSettings.test, initSettings.verbose)

        XMediatorSdk.initialize(activity, appKey, initSettings, { initResult ->
            XMediatorLogger.info(Category.xMediatorAdsInit) { "Init finished, test:${initSettings.test}, verbose: ${initSettings.verbose}" }
            initCallback(initResult)
        })
        
        // This line is logged when initialize returns. The "Init finished" line comes from the
        // callback whenever the SDK invokes it, just before initCallback receives the result.
        XMediatorLogger.info(Category.xMediatorAdsInit) { "Called #startWith, test:${initSettings.test}, verbose: ${initSettings.verbose}" }
    }

    @JvmStatic
    public fun getConsentInformation(): ConsentInformation = XMediatorSdk.getConsentInformation()

    @JvmStatic
    public fun setConsentInformation(consentInformation: ConsentInformation) {
        XMediatorLogger.info(Category.xMediatorAdsInit) { "Called #setConsentInformation" }
        XMediatorSdk.setConsentInformation(consentInformation)
    }
    
    // The first read triggers the lazy DIComponent lookup. @JvmStatic lets Java call the getter
    // statically on XMediatorAds.
    @JvmStatic
    public val Interstitial: InterstitialAds
        get() = interstitialAds.value

    @JvmStatic
    public val Rewarded: RewardedAds
        get() = rewardedAds.value

    @JvmStatic
    public val Banner: BannerAds
        get() = bannerAds.value

    @JvmStatic
    public val CMPProvider: CMPProviderService
        get() = cmpProviderService.value

    @JvmStatic
    public fun setUserProperties(userProperties: UserProperties) {
        XMediatorLogger.info(Category.xMediatorAdsInit) { "Called #setUserProperties" }
        XMediatorSdk.setUserProperties(userProperties)
    }

    @JvmStatic
    public fun openDebuggingSuite(context: Context) {
        XMediatorSdk.openDebuggingSuite(context)
    }
}
