package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application
import java.lang.ref.WeakReference

/**
 * Interstitial variant of AdTypeConfig: only the instance's params reach the network.
 */
internal class InterstitialConfig : AdTypeConfig {
    /**
     * activityRef stays weak, so the load does not keep the activity reachable.
     */
    override suspend fun createLoadable(
        adapter: BannerAdapterFactory,
        adapterRequest: AdLoadRequest,
        application: Application,
        activityRef: WeakReference<Activity>,
    ) = adapter.loadInterstitialAdapter(adapterRequest.params, application, activityRef)
}
