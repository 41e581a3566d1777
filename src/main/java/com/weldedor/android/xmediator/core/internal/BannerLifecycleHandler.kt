/*
 * Resumes or pauses a banner depending on whether the app is in the foreground and the banner view
 * is shown. start combines both flows into one visibility flag and logs every emission. It then
 * drops repeated values and resumes on true or pauses on false. Upstream errors are logged, and
 * collection ends.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class BannerLifecycleHandler(
    private val owner: AppVisibilityHolder,
    private val banner: Banner,
) {
    /**
     * Throws if the banner has no viewable; cancelling the returned Job stops the observation.
     */
    fun start(scope: CoroutineScope): Job =
        owner.appVisibilityState.state.combine(banner.viewable!!.beingShownFlow) { state, shown ->
            state == AppVisibility.Foreground && shown == ViewVisibility.Shown
        }.onEach { visible ->
            XMediatorLogger.debug(Category.bannerLifecycle) { "Banner lifecycle handler - Received visibility change: $visible" }
        }.distinctUntilChanged().onEach { visible ->
            if (visible) {
                banner.resume()
            } else {
                banner.pause()
            }
        }.catch { cause ->
            XMediatorLogger.error(Category.bannerLifecycle) { "Banner lifecycle handler error: $cause" }
        }.launchIn(scope)
}
