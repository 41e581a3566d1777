/*
 * Turns timed bid results into NotifyBidDTO records and maps each InstanceError to a short error
 * name. toInstanceInfoList keeps only the Bid2.TimedResult elements of a list and passes each, in
 * order, to toInstanceInfo. That method reads the fields every result shares from its information,
 * and adds the Success fields or the Failure error name when the result is one of those.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.InstanceError

internal object ErrorMapper {

    /**
     * For results that are not Success, subPartner and creativeId stay null, adNetwork falls back to
     * the instance name and ecpm to the info value.
     */
    fun toInstanceInfo(result: Bid2.TimedResult): NotifyBidDTO {
        val info = result.information
        val bidInfo = result as? Bid2.Success
        return NotifyBidDTO(
            id = info.instanceId,
            partner = info.instanceName,
            subPartner = bidInfo?.subNetwork,
            medKey = info.mediationKey.name,
            adNetwork = if (bidInfo != null) bidInfo.mappedNetwork else info.instanceName,
            ecpm = if (bidInfo != null) bidInfo.ecpm else info.ecpm,
            creativeId = bidInfo?.creativeId,
            latency = result.latency.inWholeMilliseconds,
            error = (result as? Bid2.Failure)?.error?.toErrorName(),
            notifyParams = info.notifyParams,
            origin = info.origin?.let {
                // Present only when info has an origin; the origin type is sent as its name in
                // lowercase.
                HealthEventPayload(
                    type = it.type.name.lowercase(),
                    lifecycleId = it.lifecycleId,
                    waterfallId = it.waterfallId,
                    placementId = it.placementId,
                )
            },
        )
    }

    fun toInstanceInfoList(list: List<*>): List<NotifyBidDTO> {
        // Elements of any other type, nulls included, are dropped without error, so the output can
        // be shorter than the input.
        return list.filterIsInstance<Bid2.TimedResult>()
            .map { value ->
                toInstanceInfo(value)
            }
    }

    /**
     * Only the LoadFailed branch can give null, when adapterCode and errorName are both null; the
     * trailing elvis turns that into "network". A Skipped reason is kept only when it is
     * "low_memory".
     */
    fun InstanceError.toErrorName(): String = when (this) {
        is InstanceError.InvalidConfiguration -> "config"
        InstanceError.InitializationFailed -> "init"
        InstanceError.Timeout -> "timeout"
        InstanceError.InitTimeout -> "init_timeout"
        InstanceError.InvalidClassname -> "classname"
        InstanceError.UnsupportedType -> "unsupported"
        InstanceError.ReinitializationUnsupported -> "reinit"
        is InstanceError.Skipped -> if (reason == "low_memory") reason else "skipped"
        is InstanceError.LoadFailed -> when {
            // For example, adapterCode 3 and errorName "no_fill" give "3_no_fill".
            adapterCode != null && errorName != null -> "${adapterCode}_${errorName}"
            adapterCode != null -> adapterCode.toString()
            else -> errorName
        }
        InstanceError.Unexpected -> "unexpected"
    } ?: "network"
}
