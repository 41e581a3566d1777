/*
 * On invoke, names the placement and its number of ready cache entries, printing null when the
 * placement has none.
 */
package com.weldedor.android.xmediator.core.internal

internal class AdAvailabilityMessage(
    private val adInfo: BufferAction.GetAdBuffer,
    private val adCache: AdCache,
) : () -> String {

    override fun invoke(): String =
        "Ad available ${adInfo.placement} - Buffered Ads available ${adCache.readyEntries[adInfo.placement]?.size}"
}
