/*
 * Represents the outcome of loading one adapter: either a failure with its error, or a success
 * carrying the loaded adapter and its load info. Both cases keep the measured latency and the
 * resolved cached instance. A success becomes a bid through toBid, which reads the instance's
 * waterfall information and configuration and picks the eCPM to report.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal sealed class AdapterLoadResult {
    data class Failure(
        val latency: Milliseconds,
        val adapterLoadError: AdapterLoadError,
        val resolutionInfo: CachedInstance,
    ) : AdapterLoadResult()

    data class Success(
        val latency: Milliseconds,
        val adapter: Loadable,
        val adapterLoadInfo: AdapterLoadInfo,
        val resolutionInfo: CachedInstance,
        val mapping: MediationNetworkMapping,
    ) : AdapterLoadResult() {
        fun toBid(): Bid2.Success {
            val waterfallInstances = resolutionInfo.information()
            val loadDuration = latency.value.toDuration(DurationUnit.MILLISECONDS)
            val subNetwork = adapterLoadInfo.subNetwork
            val creativeId = adapterLoadInfo.creativeId
            val configuration = resolutionInfo.adapterConfiguration
            // The adapter may report its own eCPM, which replaces the configured one when the toggle is on
            val ecpmToReport =
                if (XMediatorToggles.reportedEcpmOverride) {
                    // The extra is read through toString, so numbers and numeric strings both
                    // parse; any other value gives null and falls back to the configured eCPM.
                    val reportedEcpm = adapterLoadInfo.extras?.get("reported_ecpm")?.toString()?.toFloatOrNull()
                    // With the zero-ignore toggle on, a reported 0 also falls back; with it off, 0
                    // replaces the configured eCPM.
                    if (reportedEcpm == null || XMediatorToggles.isIgnoreReportedEcpmZeroEnabled && reportedEcpm == 0f) {
                        configuration.ecpm
                    } else {
                        XMediatorLogger.debug(Category.adapterLoad, EcpmReplacedLog(this, configuration, reportedEcpm))
                        reportedEcpm
                    }
                } else {
                    configuration.ecpm
                }

            return Bid2.Success(
                information = waterfallInstances,
                latency = loadDuration,
                subNetwork = subNetwork,
                creativeId = creativeId,
                ecpm = ecpmToReport,
                mapping = mapping,
            )
        }
    }
}
