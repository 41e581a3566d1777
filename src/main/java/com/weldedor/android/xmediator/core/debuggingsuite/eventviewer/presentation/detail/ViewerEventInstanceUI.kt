/*
 * Turns one attempted instance result into display strings and a colour resource for a row of the
 * detail view, using the status helpers from ViewerEventInstanceUIKt.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail

import androidx.annotation.ColorRes
import com.drabenex.xmediator.core.api.entities.InstanceResult
import java.util.Locale

data class ViewerEventInstanceUI(
    val networkName: String,
    val statusText: String,
    @ColorRes val statusColor: Int,
    val latencyText: String,
    val ecpm: String
) {

    companion object {
        /**
         * Locale.ENGLISH keeps a dot as the decimal separator, and "%3.2f" gives two decimals. For
         * example, an ecpm of 1.5 becomes "1.50" and a latency of 120 becomes "120 ms".
         */
        fun from(instanceResult: InstanceResult.Attempted): ViewerEventInstanceUI = ViewerEventInstanceUI(
            networkName = instanceResult.information.name,
            statusText = instanceResult.toStatusText(),
            statusColor = instanceResult.toStatusColor(),
            latencyText = "${instanceResult.latencyInMillis} ms",
            ecpm = String.format(Locale.ENGLISH, "%3.2f", instanceResult.information.ecpm)
        )
    }
}
