/*
 * Wraps the Fyber Inneractive SDK banner as a BannerAdapter. load creates a spot and registers a
 * view controller on it. It then creates an empty LinearLayout as the exposed view and requests an
 * ad. The request listener reports the load result to loadListener, and on a ready spot it binds
 * the controller into that layout. An events listener installed at that point turns SDK display
 * events into showListener calls, and destroy releases the spot and controller and drops the view.
 */
package com.drabenex.xmediator.mediation.fyber

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.fyber.utils.fyber
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListenerWithImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveUnitController

internal class FyberBannerAdapter(
    private val fyberLoadParams: FyberLoadParams,
    private val applicationContext: Context
) : BannerAdapter {

    /**
     * Null until load runs; it is set before the ad request so the success callback has a
     * container to bind into.
     */
    override var view: View? = null
    private var spot: InneractiveAdSpot? = null
    private var controller: InneractiveAdViewUnitController? = null

    override var loadListener: LoadableListener? = null
    override var showListener: AdapterShowListener? = null
    /**
     * Impressions are reported only from the SDK callback that carries ImpressionData, through
     * onNetworkImpression.
     */
    override var networkImpressionAware: Boolean = true

    /**
     * Destroys the spot and then its controller, and clears view so the adapter stops holding the
     * layout.
     */
    override fun destroy() {
        XMediatorLogger.debug(Category.fyber) { "call onDestroy: spotId -> ${fyberLoadParams.spotId}" }
        spot?.destroy()
        controller?.destroy()
        view = null
    }

    /**
     * Order matters: the spot must exist before createController, because the controller is added
     * through spot?. and would otherwise not be registered. The view must also be set before the
     * request is sent.
     */
    override fun load() {
        XMediatorLogger.debug(Category.fyber) { "call onLoad: spotId -> ${fyberLoadParams.spotId}" }
        createSpot()
        createController()
        view = getViewGroup()
        performAdRequest()
    }

    /**
     * The layout fills its parent's width and wraps its height, so the bound banner decides the
     * height.
     */
    private fun getViewGroup(): LinearLayout {
        val layout = LinearLayout(applicationContext)
        layout.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
        )

        return layout
    }

    /**
     * Kept in a field so the success callback can bind it and destroy can release it. Adding it to
     * the spot links it to this spot's requests.
     */
    private fun createController() {
        val controller = InneractiveAdViewUnitController()
        this.controller = controller
        spot?.addUnitController(controller)
    }

    private fun createSpot() {
        spot = InneractiveAdSpotManager.get().createSpot()
    }

    /**
     * The request listener is set before requestAd so the result callbacks reach this adapter.
     * Nothing is requested when spot is null.
     */
    private fun performAdRequest(): InneractiveAdSpot? {
        return spot?.apply {
            setRequestListener(FyberLoadListener())
            requestAd(buildAdRequest())
        }
    }

    private fun buildAdRequest(): InneractiveAdRequest {
        return InneractiveAdRequest(fyberLoadParams.spotId)
    }

    /**
     * An inner class, so it reads the adapter's spot, view and loadListener directly rather than
     * the adSpot argument.
     */
    inner class FyberLoadListener : InneractiveAdSpot.RequestListener {

        override fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot) {
            // The events listener goes on the spot's selected controller before the readiness
            // check, so later display events reach showListener.
            spot?.selectedUnitController?.setEventsListener(FyberAdViewEventsListener())
            if (spot?.isReady == true) {
                XMediatorLogger.debug(Category.fyber) { "onInneractiveSuccessfulAdRequest: spot ready | requestId ->  ${adSpot.requestedSpotId} | localId ->  ${adSpot.localUniqueId}" }
                // The load info carries the SDK's local unique id, and onLoaded is reported before
                // the controller is bound into the view.
                loadListener?.onLoaded(AdapterLoadInfo(adSpot.localUniqueId))
                controller?.bindView(view as ViewGroup)
            } else {
                XMediatorLogger.debug(Category.fyber) { "onInneractiveSuccessfulAdRequest: spot not ready" }
                // A successful request whose spot is not ready still counts as a load failure,
                // with the fixed error name SPOT_NOT_READY.
                loadListener?.onFailedToLoad(
                    AdapterLoadError.RequestFailed(
                        errorName = "SPOT_NOT_READY"
                    )
                )
            }
        }

        override fun onInneractiveFailedAdRequest(
            adSpot: InneractiveAdSpot,
            error: InneractiveErrorCode
        ) {
            XMediatorLogger.debug(Category.fyber) { "onInneractiveFailedAdRequest: requestId ->  ${adSpot.requestedSpotId} | error ->  ${error.name}/${error.metricable.name}" }
            // Only the error code's name is forwarded; the metricable name appears only in the
            // log.
            loadListener?.onFailedToLoad(
                AdapterLoadError.RequestFailed(
                    errorName = error.name
                )
            )
        }
    }

    /**
     * Clicks map to onClicked, and opening an external app or expanding maps to onShowed.
     * Collapsing maps to onDismissed, and an error state maps to onFailedToShow with ShowFailed.
     */
    inner class FyberAdViewEventsListener : InneractiveAdViewEventsListenerWithImpressionData {
        override fun onAdClicked(adSpot: InneractiveAdSpot) {
            XMediatorLogger.debug(Category.fyber) { "onAdClicked: id ->  ${adSpot.requestedSpotId}" }
            showListener?.onClicked()
        }

        override fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot) {
            XMediatorLogger.debug(Category.fyber) { "onAdWillOpenExternalApp: id ->  ${adSpot.requestedSpotId}" }
            showListener?.onShowed()
        }

        override fun onAdEnteredErrorState(
            adSpot: InneractiveAdSpot?,
            error: InneractiveUnitController.AdDisplayError
        ) {
            XMediatorLogger.warning(Category.fyber) { "onAdEnteredErrorState: error -> $error " }
            showListener?.onFailedToShow(AdapterShowError.ShowFailed())
        }

        override fun onAdExpanded(adSpot: InneractiveAdSpot) {
            XMediatorLogger.debug(Category.fyber) { "onAdExpanded: id ->  ${adSpot.requestedSpotId}" }
            showListener?.onShowed()
        }

        override fun onAdCollapsed(adSpot: InneractiveAdSpot) {
            XMediatorLogger.debug(Category.fyber) { "onAdCollapsed: id ->  ${adSpot.requestedSpotId}" }
            showListener?.onDismissed()
        }

        /**
         * This overload has an empty body, so no impression is reported unless the SDK calls the
         * ImpressionData variant below.
         */
        override fun onAdImpression(adSpot: InneractiveAdSpot) {
        }

        override fun onAdImpression(adSpot: InneractiveAdSpot, data: ImpressionData) {
            XMediatorLogger.debug(Category.fyber) { "onAdImpression: id ->  ${adSpot.requestedSpotId} | ImpressionData ->  $data" }
            showListener?.onNetworkImpression()
        }

        /**
         * Resize and internal-browser-close events are only logged and reach no listener.
         */
        override fun onAdResized(adSpot: InneractiveAdSpot) {
            XMediatorLogger.debug(Category.fyber) { "onAdResized: id ->  ${adSpot.requestedSpotId}" }
        }

        override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot) {
            XMediatorLogger.debug(Category.fyber) { "onAdWillCloseInternalBrowser: id ->  ${adSpot.requestedSpotId}" }
        }
    }
}
