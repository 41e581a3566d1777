/*
 * A client-side bid: an optional eCPM plus free-form named parameters.
 */
package com.weldedor.android.xmediator.core.internal

data class ClientBid(
    val ecpm: Float?,
    val params: Map<String, Any?>
)
