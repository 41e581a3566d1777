package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.ImpressionData

/**
 * Receives the impression a banner's impression notifier reports.
 */
internal interface ImpressionNotifierDelegate {
    fun notifyImpression(data: ImpressionData)
}
