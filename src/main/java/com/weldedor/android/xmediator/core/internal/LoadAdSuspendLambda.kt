package com.weldedor.android.xmediator.core.internal

/**
 * Delegates to the payload factory and returns whatever it builds.
 */
internal suspend fun loadAdSuspend(
    importBatch: AdNotifierService,
    item: InternalLoadResult,
    callback: AdRequest3,
    pvAuctionId: String?,
): NotificationPayload {
    return importBatch.payloadFactory.buildAdResponse(item, callback, adSpace = pvAuctionId)
}
