/*
 * Lazy log message announcing viewability tracking with the tracker's config.
 */
package com.weldedor.android.xmediator.core.internal

internal class ViewableTracker(private val config: BannerViewabilityTracker) : () -> String {

    override fun invoke(): String = "start tracking [config=${config.config}]"

}
