/*
 * Passes interstitial SDK callbacks on to a UnityFullScreenListener by wrapping each call in a
 * lambda and submitting it to the injected executor, so the listener runs wherever that executor
 * runs tasks. ShowError, LoadResult and ImpressionData are turned into DTOs inside the lambda, so
 * conversion happens when the executor runs the task, not when the SDK delivers the callback.
 */
package com.weldedor.android.xmediator.unityproxy.fullscreen

import com.drabenex.android.xmediator.unityproxy.dto.ImpressionDataDto
import com.drabenex.android.xmediator.unityproxy.dto.LoadResultDto
import com.drabenex.android.xmediator.unityproxy.dto.toDto
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.weldedor.android.xmediator.core.api.InterstitialAds
import java.util.concurrent.Executor

internal class InterstitialAdsBackgroundListener(
    private val interstitialListener: UnityFullScreenListener,
    private val backgroundThreadExecutor: Executor,
) : InterstitialAds.Listener {

    override fun onFailedToShow(placementId: String, showError: ShowError) {
        runOnBackgroundThread { interstitialListener.onFailedToShow(placementId, showError.toDto()) }
    }

    override fun onDismissed(placementId: String) {
        runOnBackgroundThread { interstitialListener.onDismissed(placementId) }
    }

    override fun onLoaded(placementId: String, loadResult: LoadResult) {
        runOnBackgroundThread { interstitialListener.onLoaded(placementId, LoadResultDto.from(loadResult)) }
    }

    override fun onShowed(placementId: String) {
        runOnBackgroundThread { interstitialListener.onShowed(placementId) }
    }

    override fun onClicked(placementId: String) {
        runOnBackgroundThread { interstitialListener.onClicked(placementId) }
    }

    override fun onImpression(placementId: String, impressionData: ImpressionData) {
        runOnBackgroundThread { interstitialListener.onImpression(placementId, ImpressionDataDto.from(impressionData)) }
    }

    /**
     * Each callback becomes a separate task, so the listener sees callbacks in SDK order only if
     * the executor runs tasks one at a time in submission order.
     */
    private fun runOnBackgroundThread(block: () -> Unit) = backgroundThreadExecutor.execute(block)

}
