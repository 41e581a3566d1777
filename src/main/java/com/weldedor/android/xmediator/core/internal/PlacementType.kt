package com.weldedor.android.xmediator.core.internal

/**
 * How an instance came into a waterfall's results or into the instance cache.
 */
enum class PlacementType {
    WATERFALL_RESULT,
    ALREADY_LOADED,
    INSTANCE_SOFT_TIMEOUT,
    SERVER_BIDDING,
    CLIENT_BIDDING,
}
