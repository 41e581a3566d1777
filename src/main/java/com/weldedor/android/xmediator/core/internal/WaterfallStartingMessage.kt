/*
 * Builds the log line for a waterfall start, tagged with the sender's ad type and uuid and the
 * lifecycle id, and counting its instances. The fast-instance clause appears only when that list
 * is non-null, so an empty list still prints "and 0 fast instances".
 */
package com.weldedor.android.xmediator.core.internal

internal class WaterfallStartingMessage(
    private val context: AdEventSender,
    private val waterfall: AdEventWithInstances,
) : () -> String {
    override fun invoke(): String {
        val fastInstances = waterfall.fastImpressionInstances?.let {
            " and ${it.size} fast instances"
        }.orEmpty()
        return "(${context.adType.value}) (lid:${waterfall.lifecycleId}) " +
            "(${context.uuid}) Starting waterfall ${waterfall.id} with ${waterfall.instances.size} instances$fastInstances"
    }
}
