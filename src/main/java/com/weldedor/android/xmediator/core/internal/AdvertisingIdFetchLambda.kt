/*
 * Reads the device advertising id for ad requests. It falls back to an empty string and logs the
 * outcome through the given fetcher.
 */
package com.weldedor.android.xmediator.core.internal

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient

internal suspend fun fetchAdvertisingId(context: Context, advertisingIdProvider: AdvertisingIdFetcher): String {
    return try {
        val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
        // When ad tracking is limited, an empty id is returned, and success is still logged.
        if (!adInfo.isLimitAdTrackingEnabled) {
            adInfo.id ?: ""
        } else {
            ""
        }.also { advertisingIdProvider.logDebug(SuccessAdvertisingIdLog) }
    } catch (error: Exception) {
        advertisingIdProvider.logDebug(FailedAdvertisingIdLog)
        ""
    }
}
