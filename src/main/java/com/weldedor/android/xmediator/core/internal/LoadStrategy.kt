package com.weldedor.android.xmediator.core.internal

/**
 * Which run of a placement's waterfall a selection comes from: the fast-impression instances or
 * the whole (basic) waterfall. [value] is the name the ad events send.
 */
enum class LoadStrategy(val value: String) {
    /**
     * value is what the ad events carry, so it has to stay unchanged if a constant is renamed.
     */
    FAST("fast"),
    BASIC("basic"),
}

/** The names the loaders give the same strategy. */
internal typealias WaterfallType = LoadStrategy
internal typealias ResolutionSpeed = LoadStrategy
