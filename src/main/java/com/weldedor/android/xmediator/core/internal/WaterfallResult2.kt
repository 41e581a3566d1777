package com.weldedor.android.xmediator.core.internal

internal data class WaterfallResult2(
    val ecpm: Float,
    val network: String,
    val sessionCounter: Long,
    val timestamp: Long,
) {
    /**
     * The output is labelled WaterfallNetwork, not the class name.
     */
    override fun toString(): String =
        "WaterfallNetwork(ecpm=$ecpm, network=$network, sessionCounter=$sessionCounter, timestamp=$timestamp)"
}

/** A stored result as the stats report it: its eCPM. */
internal fun WaterfallResult2.toDomain(): Float = ecpm
