/*
 * Wraps an AppLovin ad view as a banner adapter. load builds the view for the configured zone and
 * size, publishes it, and starts a request. Three private listener objects forward the SDK's load,
 * display and click callbacks to whichever loadListener and showListener are set when each
 * callback fires, and every event is logged under the AppLovin category. Callers must assign the
 * listeners before calling load for outcomes to be reported, and destroy releases the SDK view.
 */
package com.drabenex.xmediator.mediation.applovin

import android.content.Context
import android.view.View
import com.applovin.adview.AppLovinAdView
import com.applovin.adview.AppLovinAdViewDisplayErrorCode
import com.applovin.adview.AppLovinAdViewEventListener
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdSize
import com.applovin.sdk.AppLovinSdk
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.applovin.utils.appLovin

class AppLovinBannerAdapter(
    private val appLovinSdk: AppLovinSdk,
    private val loadParams: AppLovinLoadParams,
    private val context: Context,
    private val bannerSize: BannerSize
) : BannerAdapter {

    internal val tag: String = "Banner"

    private var appLovinAdView: AppLovinAdView? = null

    override var view: View? = null

    override var showListener: AdapterShowListener? = null

    override var loadListener: LoadableListener? = null

    override var networkImpressionAware: Boolean = false

    /**
     * All three listeners are attached before loadNextAd, so no callback from this request arrives
     * unobserved. Each call creates a new view and replaces both appLovinAdView and view.
     */
    override fun load() {
        XMediatorLogger.debug(Category.appLovin) { "$tag onLoaded zoneId: ${loadParams.zoneId}" }
        val adSize = getBannerSize()
        appLovinAdView = AppLovinAdView(appLovinSdk, adSize, loadParams.zoneId, context).also {
            it.id = View.generateViewId()
            it.setAdLoadListener(appLovinLoadListener)
            it.setAdViewEventListener(appLovinEventListener)
            it.setAdClickListener(appLovinClickListener)
            it.loadNextAd()
            // view is published as soon as the request starts, before any load outcome is known.
            view = it
        }
    }

    /**
     * Maps the mediator size to the SDK size, so Tablet gives LEADER. The when is used as an
     * expression, so it must stay exhaustive: a new BannerSize value will not compile until it is
     * mapped here.
     */
    private fun getBannerSize(): AppLovinAdSize {
        return when (bannerSize) {
            BannerSize.Phone -> AppLovinAdSize.BANNER
            BannerSize.Tablet -> AppLovinAdSize.LEADER
            BannerSize.Mrec -> AppLovinAdSize.MREC
        }
    }

    override fun destroy() {
        XMediatorLogger.debug(Category.appLovin) { "$tag onDestroy zoneId: ${loadParams.zoneId}" }
        // Before any load the field is null and nothing happens. view and both listeners are left
        // as they are.
        appLovinAdView?.destroy()
    }

    private val appLovinLoadListener = object : AppLovinAdLoadListener {
        override fun adReceived(ad: AppLovinAd) {
            XMediatorLogger.debug(Category.appLovin) { "$tag adReceivedLog $ad" }
            // Success carries an empty AdapterLoadInfo. The received ad itself is only logged.
            loadListener?.onLoaded(AdapterLoadInfo())
        }

        override fun failedToReceiveAd(errorCode: Int) {
            XMediatorLogger.debug(Category.appLovin) { "$tag onDisplayError errorCode: $errorCode" }
            // The raw integer SDK code is passed through unchanged inside RequestFailed.
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(errorCode))
        }
    }

    private val appLovinEventListener = object : AppLovinAdViewEventListener {

        // The banner's fullscreen open and close are reported to the show listener as shown and
        // dismissed.
        override fun adOpenedFullscreen(ad: AppLovinAd, adView: AppLovinAdView) {
            XMediatorLogger.debug(Category.appLovin) { "$tag adOpenedFullscreen $ad" }
            showListener?.onShowed()
        }

        override fun adClosedFullscreen(ad: AppLovinAd, adView: AppLovinAdView) {
            XMediatorLogger.debug(Category.appLovin) { "$tag adClosedFullscreen $ad" }
            showListener?.onDismissed()
        }

        // Leaving the application is logged only, and no listener is told.
        override fun adLeftApplication(ad: AppLovinAd, adView: AppLovinAdView) {
            XMediatorLogger.debug(Category.appLovin) { "$tag adLeftApplication $ad" }
        }

        override fun adFailedToDisplay(
            ad: AppLovinAd,
            adView: AppLovinAdView,
            code: AppLovinAdViewDisplayErrorCode
        ) {
            // The display error code only appears in the warning log and is not carried by
            // ShowFailed.
            showListener?.onFailedToShow(
                AdapterShowError.ShowFailed()
            )
            XMediatorLogger.warning(Category.appLovin) { "onDisplayError errorCode: $code" }
        }
    }

    private val appLovinClickListener =
        AppLovinAdClickListener { ad ->
            XMediatorLogger.debug(Category.appLovin) { "$tag clicked ad: $ad" }
            // Clicks go straight to onClicked, and a null showListener drops them.
            showListener?.onClicked()
        }

}
