/*
 * Loads one interstitial for a zone through AppLovin's ad service and shows it in the SDK's
 * interstitial dialog. The shared callback stores the received ad in loadedAd, which isReady
 * checks. Showing takes the ad out, so each loaded ad is shown at most once and another load is
 * needed before the next show.
 */
package com.drabenex.xmediator.mediation.applovin

import android.app.Activity
import android.app.Application
import com.applovin.adview.AppLovinInterstitialAd
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinSdk
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.applovin.utils.appLovin

/** An interstitial of one zone: loaded through the SDK's ad service, shown once in the SDK's interstitial dialog. */
class AppLovinInterstitialAdapter(
    private val application: Application,
    private val appLovinSdk: AppLovinSdk,
    private val loadParams: AppLovinLoadParams
) : InterstitialAdapter() {

    private var loadedAd: AppLovinAd? = null

    /**
     * The listeners are read from the base class properties at each event, and the trailing lambda
     * stores each received ad.
     */
    private val callback = AppLovinAdCallback("Interstitial", { loadListener }, { showListener }) { loadedAd = it }

    override fun onLoad() {
        XMediatorLogger.debug(Category.appLovin) { "Interstitial load zoneId: ${loadParams.zoneId}" }
        appLovinSdk.adService.loadNextAdForZoneId(loadParams.zoneId, callback)
    }

    override fun isReady(): Boolean = loadedAd != null

    override fun onShowed(activity: Activity) {
        val ad = loadedAd
        // With nothing loaded, the adapter reports ShowFailed instead of calling the SDK.
        if (ad == null) {
            showListener?.onFailedToShow(AdapterShowError.ShowFailed())
            return
        }
        // Cleared before showing, so a second show call fails rather than replaying the same ad.
        loadedAd = null
        AppLovinInterstitialAd.create(appLovinSdk, application).apply {
            setAdDisplayListener(callback)
            setAdClickListener(callback)
            showAndRender(ad)
        }
    }

    override fun onDestroy() {
        loadedAd = null
    }
}
