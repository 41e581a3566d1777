/*
 * Shows Mintegral banners through the mediation BannerAdapter contract. load() builds an
 * MBBannerView from the weakly held activity and publishes it as view. It then configures the
 * banner with size, placement and unit, attaches adListener and starts a bid or non-bid request.
 * adListener forwards SDK callbacks to loadListener and showListener, so those listeners should be
 * set before load(). destroy() releases the banner.
 */
package com.drabenex.xmediator.mediation.mintegral

import android.app.Activity
import android.view.View
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.mintegral.utils.mintegral
import com.mbridge.msdk.out.BannerAdWithCodeListener
import com.mbridge.msdk.out.MBBannerView
import com.mbridge.msdk.out.MBridgeIds
import java.lang.ref.WeakReference

internal class MintegralBannerAdapter(
    private val loadParams: MintegralLoadParams,
    private val activityWeakReference: WeakReference<Activity>,
    private val bannerSize: BannerSize,
) : BannerAdapter {

    override var loadListener: LoadableListener? = null
    override var showListener: AdapterShowListener? = null
    override var view: View? = null
    override var networkImpressionAware: Boolean = true

    /**
     * This is assigned only at the end of load(). Callbacks read it for creative and request IDs.
     */
    private var mbBannerView: MBBannerView? = null

    private val adListener = object : BannerAdWithCodeListener {
        override fun onLoadSuccessed(mbridgeIds: MBridgeIds?) {
            XMediatorLogger.info(Category.mintegral) { "onLoadSuccessed creativeId ${mbBannerView?.creativeIdWithUnitId} requestId: ${mbBannerView?.requestId} for $mbridgeIds" }
            // If this fires before load() assigns mbBannerView, the creative ID passed on is null.
            loadListener?.onLoaded(AdapterLoadInfo(mbBannerView?.creativeIdWithUnitId))
        }

        override fun onLogImpression(mbridgeIds: MBridgeIds?) {
            XMediatorLogger.info(Category.mintegral) { "onLogImpression for $mbridgeIds" }
            // The impression is reported from the network's own callback, consistent with
            // networkImpressionAware being true.
            showListener?.onNetworkImpression()
        }

        override fun onClick(mbridgeIds: MBridgeIds?) {
            XMediatorLogger.debug(Category.mintegral) { "onClick for $mbridgeIds" }
            showListener?.onClicked()
        }

        override fun onLeaveApp(mbridgeIds: MBridgeIds?) {
            XMediatorLogger.debug(Category.mintegral) { "onLeaveApp for $mbridgeIds" }
        }

        override fun showFullScreen(mbridgeIds: MBridgeIds?) {
            XMediatorLogger.debug(Category.mintegral) { "showFullScreen for $mbridgeIds" }
            // The SDK's full-screen callback is what signals a show to the mediation layer.
            showListener?.onShowed()
        }

        override fun closeFullScreen(mbridgeIds: MBridgeIds?) {
            XMediatorLogger.debug(Category.mintegral) { "closeFullScreen for $mbridgeIds" }
        }

        override fun onCloseBanner(mbridgeIds: MBridgeIds?) {
            XMediatorLogger.debug(Category.mintegral) { "onCloseBanner for $mbridgeIds" }
        }

        override fun onLoadFailedWithCode(mbridgeIds: MBridgeIds?, errorCode: Int, errorMessage: String?) {
            XMediatorLogger.error(Category.mintegral) { "onLoadFailedWithCode for $mbridgeIds errorCode: $errorCode errorMessage: $errorMessage" }
            // The SDK error code and message pass through unchanged inside RequestFailed.
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(errorCode, reason = errorMessage))
        }
    }

    override fun load() {
        XMediatorLogger.debug(Category.mintegral) { "onLoad" }

        val activity = activityWeakReference.get()
        // The activity may have been collected. In that case the load fails without creating a
        // view.
        if (activity == null) {
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(errorName = "MISSING_ACTIVITY"))
            return
        }

        val bannerView = MBBannerView(activity)
        // view is exposed before the request starts, so the host can hold it while loading
        // proceeds.
        view = bannerView
        val size = bannerSize.toAdSize()
        bannerView.init(size, loadParams.placementId, loadParams.unitId)
        bannerView.setBannerAdListener(adListener)

        // A non-null bidToken selects loadFromBid. A null token falls back to a plain load().
        loadParams.bidToken?.let {
            XMediatorLogger.debug(Category.mintegral) { "to load from bid" }
            bannerView.loadFromBid(it)
        } ?: run {
            XMediatorLogger.debug(Category.mintegral) { "to load" }
            bannerView.load()
        }
        mbBannerView = bannerView
    }

    override fun destroy() {
        XMediatorLogger.debug(Category.mintegral) { "destroy" }
        // Only the SDK banner is released. view and mbBannerView keep their references.
        mbBannerView?.release()
    }
}

/**
 * Mrec maps to one SDK type constant, and Phone, Tablet and every other size map to a second
 * constant. Width and height are always passed as 0.
 */
internal fun BannerSize.toAdSize(): com.mbridge.msdk.out.BannerSize =
    when (this) {
        BannerSize.Mrec -> com.mbridge.msdk.out.BannerSize(2, 0, 0)
        BannerSize.Phone -> com.mbridge.msdk.out.BannerSize(3, 0, 0)
        BannerSize.Tablet -> com.mbridge.msdk.out.BannerSize(3, 0, 0)
        else -> com.mbridge.msdk.out.BannerSize(3, 0, 0)
    }
