/*
 * Declares the callbacks a Unity game receives for full-screen placements. Each callback carries
 * the placementId, so one listener can serve every placement, and the load, show-error and
 * impression callbacks also pass a DTO.
 */
package com.weldedor.android.xmediator.unityproxy.fullscreen

import com.drabenex.android.xmediator.unityproxy.dto.ImpressionDataDto
import com.drabenex.android.xmediator.unityproxy.dto.LoadResultDto
import com.drabenex.android.xmediator.unityproxy.dto.ShowErrorDto

/**
 * Implemented by the Unity game to receive the events of all interstitial placements.
 */
interface UnityFullScreenListener {
    fun onLoaded(placementId: String, loadResult: LoadResultDto)
    fun onFailedToShow(placementId: String, showError: ShowErrorDto)
    fun onShowed(placementId: String)
    fun onDismissed(placementId: String)
    fun onClicked(placementId: String)
    fun onImpression(placementId: String, impressionData: ImpressionDataDto)
}
