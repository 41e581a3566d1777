package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/** The bidders a buffered load asks before its waterfall: none. */
internal object DefaultDispatcher

/** Gives the scope a buffered load's bids are fetched in. */
internal object DefaultScope {
    operator fun invoke(): CoroutineScope = CoroutineScope(SupervisorJob())
}

/**
 * The bids of one buffered load, sent with its waterfall request: no bidder is asked, so the
 * request carries no bids.
 */
@Suppress("UNUSED_PARAMETER")
internal suspend fun loadAdCoroutine(
    bidFactory: DefaultDispatcher,
    resolveWaterfallUseCase: CoroutineScope,
    dispatchers: CoroutineDispatchers,
    placement: Placement2,
    lid: String,
): AdRequest2 = AdRequest2(emptyList(), emptyList())
