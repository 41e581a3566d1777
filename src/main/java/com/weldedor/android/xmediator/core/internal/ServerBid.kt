/*
 * Wraps the parameter map of a bid returned by the server.
 */
package com.weldedor.android.xmediator.core.internal

internal data class ServerBid(
    internal val params: Map<String, Any>,
)
