package com.weldedor.android.xmediator.core.internal

/**
 * Holds one instance's configuration, either its error or its data, and its latency: the client
 * bid result the request's bids carry.
 */
internal typealias ClientResult = PrebidInstanceResult
