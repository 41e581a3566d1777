/*
 * Converts an internal load result into the public LoadResult. Each instance report yields shared
 * instance information plus one public result chosen by the report's subtype. The waterfall id,
 * lifecycle id and extras are copied over unchanged. The instances keep the order of the reports
 * because map preserves list order.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.InstanceInformation
import com.drabenex.xmediator.core.api.entities.InstanceResult
import com.drabenex.xmediator.core.api.entities.LoadResult

/**
 * Holds no state, so each call depends only on its argument.
 */
internal object AdInfoMapper {

    /**
     * Example: reports [Unused A, Failure B, Success C] give [Unused(A), Failure(B, latency,
     * error), Success(C, ...)] in that order, and no reports give an empty instances list. A
     * Success carries two ecpm values: one inside its information, taken from the instance
     * information, and one of its own, taken from the report. The mediation value is the name of
     * the report's mapping.
     */
    fun toLoadResult(adLoadResult: InternalLoadResult) = LoadResult(
        waterfallId = adLoadResult.waterfallId,
        instances = adLoadResult.instances.map { instanceReport ->
            val instanceInformation = instanceReport.information
            // Common to every result kind. The internal className becomes the public classname.
            val waterfallInstanceInformation = InstanceInformation(
                id = instanceInformation.instanceId,
                name = instanceInformation.instanceName,
                classname = instanceInformation.className,
                ecpm = instanceInformation.ecpm,
            )

            // Unused instances have no latency. Only Success carries creative, ecpm,
            // mapping and network details.
            when (instanceReport) {
                is Bid2.Unused -> InstanceResult.Unused(waterfallInstanceInformation)
                is Bid2.Failure -> InstanceResult.Failure(
                    information = waterfallInstanceInformation,
                    latency = instanceReport.latency,
                    error = instanceReport.error,
                )

                is Bid2.Success -> InstanceResult.Success(
                    information = waterfallInstanceInformation,
                    latency = instanceReport.latency,
                    subNetworkName = instanceReport.subNetwork,
                    creativeId = instanceReport.creativeId,
                    ecpm = instanceReport.ecpm,
                    mediation = instanceReport.mapping.name,
                    adNetwork = instanceReport.mappedNetwork,
                )
            }
        },
        lifecycleId = adLoadResult.lifecycleId,
        extras = adLoadResult.extras,
    )
}

/** The public form of this load result, as the app's listeners receive it. */
internal fun InternalLoadResult.toAdInfo(): LoadResult = AdInfoMapper.toLoadResult(this)
