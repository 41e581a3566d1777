/*
 * Lazy log message that prefixes another message supplier with the tracker's uuid, read anew on
 * every invoke.
 */
package com.weldedor.android.xmediator.core.internal

internal class ImpressionTrackingLogger(
    private val tracker: BannerImpressionTracker,
    private val message: () -> String,
) : () -> String {

    override fun invoke(): String {
        val id = tracker.uuid
        return "($id) Impression tracker: ${message()}"
    }
}
