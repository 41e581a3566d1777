package com.weldedor.android.xmediator.core.internal

/**
 * What one waterfall run gave: the result of every instance in order, and the winner (its result,
 * the instance and its load) when one loaded.
 */
internal data class AdSelection(
    val results: List<Bid2>,
    val winner: Bid2.Success?,
    val instance: CachedInstance?,
    val data: AdapterLoadResult.Success?,
)
