/*
 * Lazy log message that puts the owner's id in parentheses and a fixed tracker label before the
 * wrapped message, building the text only when invoked.
 */
package com.weldedor.android.xmediator.core.internal

internal class BannerImpressionTrackerLog(
    private val owner: BannerShowListener,
    private val message: () -> String,
) : () -> String {

    override fun invoke(): String {
        return "(${owner.id}) BannerNetworkBasedImpressionTracker: ${message.invoke()}"
    }

}
