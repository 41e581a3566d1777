/*
 * Builds, for a loaded banner, an AdRequestController that holds the load result and the ad
 * notifier and runs on a new scope over the main dispatcher.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import com.drabenex.xmediator.core.utils.logging.AdTypeLogger
import kotlinx.coroutines.CoroutineScope

/**
 * Creates the impression notifier of a loaded banner.
 */
internal interface ImpressionNotifierFactory {
    fun create(uuid: String, loadResult: InternalLoadResult, adNotifier: AdNotifier): AdRequestController?
}

internal class ImpressionNotifierFactoryImpl(private val adTypeLogger: AdTypeLogger) : ImpressionNotifierFactory {
    /**
     * Each call creates its own CoroutineDispatchers, scope and AppVisibilityState, so controllers
     * do not share them.
     */
    override fun create(uuid: String, loadResult: InternalLoadResult, adNotifier: AdNotifier) =
        CoroutineDispatchers().let { dispatchers ->
            AdRequestController(
                dispatchers, CoroutineScope(dispatchers.main), LoadResultHolder(loadResult), adNotifier, uuid,
                adTypeLogger, AppVisibilityState(),
            )
        }
}
