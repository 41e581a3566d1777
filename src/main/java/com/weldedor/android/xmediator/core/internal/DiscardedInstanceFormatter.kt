/*
 * Renders a discarded instance as one bracketed string of its id, loss eCPM and notify parameters,
 * in that order.
 */
package com.weldedor.android.xmediator.core.internal

internal object DiscardedInstanceFormatter : (DiscardedInstance) -> String {
    override fun invoke(discardedInstance: DiscardedInstance): String =
        "[id=${discardedInstance.id}, lossEcpm=${discardedInstance.lossEcpm}, notifyParams=${discardedInstance.notifyParams}]"
}
