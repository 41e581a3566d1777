package com.weldedor.android.xmediator.core.internal

/**
 * Delegates to the payload factory and returns whatever it builds, which may be null.
 */
internal suspend fun loadAdSuspend(
    importBatch: NotificationDispatcher,
    item: AdLoadResult,
    callback: AdRequest3,
    pvAuctionId: String,
): QuarantineData? {
    return importBatch.payloadFactory.buildAdResponse(item, callback, pvAuctionId = pvAuctionId)
}
