/*
 * Holds the dispatchers and application needed to build the ad buffer, and creates that buffer
 * only when components is first read.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Application
import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import kotlinx.coroutines.channels.Channel

internal class ComponentFactory(
    val coroutineDispatchers: CoroutineDispatchers,
    val application: Application
) {
    /**
     * The default lazy is synchronized, so concurrent first reads still build one buffer.
     */
    val components: Lazy<AdBufferImpl> = lazy {
        val channel = Channel<BufferAction>(Channel.BUFFERED)
        // The same channel and controller go to both AdBufferImpl and its AdCache, so they share
        // one action queue.
        val appStateHandler = RetryServiceController(
            AppVisibilityState(),
            coroutineDispatchers,
        )
        AdBufferImpl(
            coroutineDispatchers,
            application,
            appStateHandler,
            BiddingContextFactory,
            DefaultScope,
            channel,
            AdCache(
            appStateHandler,
            channel,
            coroutineDispatchers
            ),
            LoadResultNotifierFactory
        )
    }
}
