package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.InstanceInformation
import com.drabenex.xmediator.core.api.entities.InstanceResult
import com.drabenex.xmediator.core.api.entities.LoadResult

internal object AdInfoMapper {

    /**
     * Instance order is kept. waterfallId, lifecycleId and extras pass through unchanged.
     */
    fun toLoadResult(adLoadResult: InternalLoadResult) = LoadResult(
        waterfallId = adLoadResult.waterfallId,
        instances = adLoadResult.instances.map { instanceReport ->
            val instanceInformation = instanceReport.information
            // Common to every result kind. The internal className becomes the public adapterName.
            val waterfallInstanceInformation = InstanceInformation(
                instanceId = instanceInformation.instanceId,
                instanceName = instanceInformation.instanceName,
                adapterName = instanceInformation.className,
                ecpm = instanceInformation.ecpm,
            )

            // Key instances become Unused with no latency. Only Success carries creative, ecpm,
            // mapping and network details.
            when (instanceReport) {
                is Bid2.Key -> InstanceResult.Unused(waterfallInstanceInformation)
                is Bid2.Failure -> InstanceResult.Failure(
                    instanceInformation = waterfallInstanceInformation,
                    latency = instanceReport.latency,
                    failure = instanceReport.error,
                )

                is Bid2.Success -> InstanceResult.Success(
                    instanceInformation = waterfallInstanceInformation,
                    latency = instanceReport.latency,
                    subNetworkInformation = instanceReport.subNetwork,
                    creative = instanceReport.creativeId,
                    ad = instanceReport.ecpm,
                    mapping = AdapterConfiguration(instanceReport.mapping.value),
                    mappedNetwork = instanceReport.mappedNetwork,
                    tracking = null,
                )
            }
        },
        lifecycleId = adLoadResult.lifecycleId,
        extras = adLoadResult.extras,
    )
}

/** The public form of this load result, as the app's listeners receive it. */
internal fun InternalLoadResult.toAdInfo(): LoadResult = AdInfoMapper.toLoadResult(this)
