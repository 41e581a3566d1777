/*
 * Turns a discarded instance into one bracketed line of its id, loss eCPM and notify parameters.
 */
package com.weldedor.android.xmediator.core.internal

internal object AuctionResultFormatter : (DiscardedInstance) -> String {
    override fun invoke(input: DiscardedInstance): String =
        "[id=${input.id}, lossEcpm=${input.lossEcpm}, notifyParams=${input.notifyParams}]"
}
