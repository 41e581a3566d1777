/*
 * Logs the start of a waterfall and its instances, and its fast-impression instances when present,
 * before it returns the result of service.requestWaterfall(report).
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

class ReportCoroutine(
    private val service: Waterfall2,
    private val report: Waterfall
) {
    suspend fun run(): Any? {
        XMediatorLogger.info(WaterfallLogCategory.tag, WaterfallStartLogMessage(service, report))
        XMediatorLogger.debug(WaterfallLogCategory.tag, WaterfallInstancesLogMessage(service, report))

        // The fast-impression debug line is written only when fastImpressionInstances is non-null.
        report.fastImpressionInstances?.let {
            XMediatorLogger.debug(
                WaterfallLogCategory.tag,
                FastImpressionLogMessage(service, report, it)
            )
        }
        return service.requestWaterfall(report)
    }
}
