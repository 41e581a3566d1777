/*
 * Loads one demand-only IronSource banner and reports its events. load builds a banner layout
 * sized from the BannerSize, exposes it as view and makes this adapter the layout's listener. It
 * then starts either a plain load or an ad-markup load. The SDK's callbacks then drive
 * loadListener and showListener, so both must be set before load to receive the results. destroy
 * releases the instance in the SDK and drops the view.
 */
package com.drabenex.xmediator.mediation.ironsource

import android.app.Activity
import android.view.View
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.ISDemandOnlyBannerListener
import java.lang.ref.WeakReference

/** Banner of one demand-only instance (with the payload, a bid's ad markup, if there is one). */
internal open class IronSourceBannerAdapter(
    private val activityWeakReference: WeakReference<Activity>,
    private val loadParams: IronSourceLoadParams,
    private val bannerSize: BannerSize,
) : BannerAdapter, ISDemandOnlyBannerListener {
    override var loadListener: LoadableListener? = null
    override var showListener: AdapterShowListener? = null
    override var view: View? = null
    /**
     * True because onBannerAdShown reports the network impression through showListener.
     */
    override var networkImpressionAware: Boolean = true

    override fun load() {
        val activity = activityWeakReference.get()
        // The activity is held weakly. If it has been collected, the load fails at once with
        // MISSING_ACTIVITY and no layout is created.
        if (activity == null) {
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(errorName = "MISSING_ACTIVITY"))
            return
        }
        val size = when (bannerSize) {
            BannerSize.Mrec -> ISBannerSize.RECTANGLE
            // Tablet has no named SDK size here, so it is built as 728x90.
            BannerSize.Tablet -> ISBannerSize(728, 90)
            BannerSize.Phone -> ISBannerSize.BANNER
        }
        val layout = IronSource.createBannerForDemandOnly(activity, size)
        // The listener is set on this layout, so this banner's events reach this adapter without a
        // shared router.
        layout.setBannerDemandOnlyListener(this)
        view = layout
        // Any non-null payload, even an empty one, selects the ad-markup load.
        if (loadParams.payload != null) {
            IronSource.loadISDemandOnlyBannerWithAdm(activity, layout, loadParams.instanceId, loadParams.payload)
        } else {
            IronSource.loadISDemandOnlyBanner(activity, layout, loadParams.instanceId)
        }
    }

    override fun destroy() {
        IronSource.destroyISDemandOnlyBanner(loadParams.instanceId)
        // Clearing the view after the SDK destroy keeps the released layout from being handed out
        // again.
        view = null
    }

    override fun onBannerAdLoaded(instanceId: String) { loadListener?.onLoaded(AdapterLoadInfo()) }
    override fun onBannerAdLoadFailed(instanceId: String, error: IronSourceError) {
        loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(adapterCode = error.errorCode, reason = error.errorMessage))
    }
    override fun onBannerAdShown(instanceId: String) { showListener?.onNetworkImpression() }
    override fun onBannerAdClicked(instanceId: String) { showListener?.onClicked() }
}
