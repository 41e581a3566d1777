/*
 * Holds an instance id with its loss eCPM and optional notify parameters.
 */
package com.weldedor.android.xmediator.core.internal

internal data class DiscardedInstance(
    val id: String,
    val lossEcpm: Float,
    val notifyParams: Map<String, Any>?,
)
