/*
 * Loads and shows one demand-only IronSource interstitial, whose SDK takes a single interstitial
 * listener for all instances. Every load installs the private Manager as that listener and
 * registers this adapter in Manager's map under its instance id. Manager then forwards each SDK
 * event to the adapter for that id, which turns it into loadListener or showListener calls.
 * onDestroy unregisters the adapter so the id can be loaded again.
 */
package com.drabenex.xmediator.mediation.ironsource

import android.app.Activity
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/** Interstitial of one demand-only instance (with the payload, a bid's ad markup, if there is one). */
internal open class IronSourceInterstitialAdapter(
    private val activityWeakReference: WeakReference<Activity>,
    private val loadParams: IronSourceLoadParams
) : InterstitialAdapter(), ISDemandOnlyInterstitialListener {

    /**
     * Readiness is asked of the SDK by instance id, not tracked locally.
     */
    override fun isReady(): Boolean = IronSource.isISDemandOnlyInterstitialReady(loadParams.instanceId)

    override fun onLoad() {
        // Set again on every load. Because Manager is a single object, repeated calls install the
        // same listener.
        IronSource.setISDemandOnlyInterstitialListener(Manager)
        val activity = activityWeakReference.get()
        when {
            // A collected activity fails before registration, so nothing is added to the map.
            activity == null -> loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(errorName = "MISSING_ACTIVITY"))
            // putIfAbsent returns the previous holder. A second adapter for an id already in use
            // fails with ALREADY_LOADED. The same adapter loading twice also fails, because it
            // finds itself in the map.
            Manager.adapters.putIfAbsent(loadParams.instanceId, this) != null ->
                loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(errorName = "ALREADY_LOADED"))
            loadParams.payload != null -> IronSource.loadISDemandOnlyInterstitialWithAdm(activity, loadParams.instanceId, loadParams.payload)
            else -> IronSource.loadISDemandOnlyInterstitial(activity, loadParams.instanceId)
        }
    }

    override fun onShowed(activity: Activity) = IronSource.showISDemandOnlyInterstitial(loadParams.instanceId)

    override fun onDestroy() {
        // Removes the entry only while this adapter still holds the id, so destroying a rejected
        // duplicate leaves the loaded adapter registered.
        Manager.adapters.remove(loadParams.instanceId, this)
    }

    override fun onInterstitialAdReady(instanceId: String) { loadListener?.onLoaded(AdapterLoadInfo()) }
    override fun onInterstitialAdLoadFailed(instanceId: String, error: IronSourceError) {
        loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(adapterCode = error.errorCode, reason = error.errorMessage))
    }
    override fun onInterstitialAdOpened(instanceId: String) { showListener?.onShowed() }
    override fun onInterstitialAdClosed(instanceId: String) { showListener?.onDismissed() }
    override fun onInterstitialAdShowFailed(instanceId: String, error: IronSourceError) {
        showListener?.onFailedToShow(AdapterShowError.ShowFailed(error.errorCode))
    }
    override fun onInterstitialAdClicked(instanceId: String) { showListener?.onClicked() }

    /** The SDK's one interstitial listener: routes each event to the adapter of its instance id. */
    private object Manager : ISDemandOnlyInterstitialListener {
        /**
         * Keyed by instance id. SDK events for an id with no registered adapter are dropped.
         */
        val adapters = ConcurrentHashMap<String, ISDemandOnlyInterstitialListener>()

        override fun onInterstitialAdReady(instanceId: String) { adapters[instanceId]?.onInterstitialAdReady(instanceId) }
        override fun onInterstitialAdLoadFailed(instanceId: String, error: IronSourceError) { adapters[instanceId]?.onInterstitialAdLoadFailed(instanceId, error) }
        override fun onInterstitialAdOpened(instanceId: String) { adapters[instanceId]?.onInterstitialAdOpened(instanceId) }
        override fun onInterstitialAdClosed(instanceId: String) { adapters[instanceId]?.onInterstitialAdClosed(instanceId) }
        override fun onInterstitialAdShowFailed(instanceId: String, error: IronSourceError) { adapters[instanceId]?.onInterstitialAdShowFailed(instanceId, error) }
        override fun onInterstitialAdClicked(instanceId: String) { adapters[instanceId]?.onInterstitialAdClicked(instanceId) }
    }
}
