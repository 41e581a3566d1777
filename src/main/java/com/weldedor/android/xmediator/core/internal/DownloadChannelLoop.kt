package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.CustomProperties
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel

/**
 * Consumes requests and start processing them.
 *
 * For each request, start processing them and when the request is done it will receive the result
 * for each placement request
 */
internal class DownloadChannelLoop(
    private val requests: ReceiveChannel<PlacementState>,
    private val results: SendChannel<BufferAction>,
    private val loader: AdBufferImpl,
) {
    /**
     * Handles requests one at a time, sending each result before taking the next; ends when the
     * channel is closed.
     */
    suspend fun run() {
        for (request in requests) {
            // Marks the placement enabled before loading, with fresh empty custom properties per
            // load.
            request.isEnabled = true
            BufferLogger.info { "Loading ${request.placement} - Downloader" }
            val placement = request.placement
            val loadingNotifier = AppContainer.createNotifier(placement.adType, placement.placementId, "", AppContainer.initSettings.test)
            val notifier = LoadResultNotifier(loadingNotifier)
            val result = loader.loadPlacement(placement, CustomProperties(), loader.useCache, loader.prebidDisabled, notifier)
            results.send(BufferAction.ReceiveResults(result))
        }
    }
}
