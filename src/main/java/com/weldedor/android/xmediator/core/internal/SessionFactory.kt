/*
 * Creates banner impression trackers, each with its own dispatchers, a new scope on the main
 * dispatcher and a new visibility state, so sessions share no state.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.banner.AppVisibilityState

import kotlinx.coroutines.CoroutineScope

internal class SessionFactory : ImpressionTrackerFactory {

    override fun createSession(uuid: String): BannerImpressionTracker =
        CoroutineDispatchers().let { dispatchers ->
            BannerImpressionTracker(
                CoroutineScope(dispatchers.main),
                dispatchers,
                uuid,
                AppVisibilityState(),
            )
        }
}
