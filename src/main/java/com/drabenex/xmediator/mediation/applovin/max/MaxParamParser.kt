package com.drabenex.xmediator.mediation.applovin.max

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

internal object MaxParamParser {
    /**
     * "ad_unit_id" is required; the core's "adapter_ad_space" and the optional "aps_slot_id" pass
     * through, and autorefresh is on only when "adapter_max_enable_autorefresh" is present.
     */
    fun toPostbidParams(params: Map<String, Any?>): Either<AdapterLoadError, PostbidParams> =
        (params["ad_unit_id"] as? String)?.takeIf(String::isNotBlank)?.let {
            // A non-String or blank ad_unit_id gives InvalidConfiguration. adSpace and apsSlotId
            // are null when absent or not Strings. An autorefresh key mapped to false still
            // enables autorefresh.
            success(
                PostbidParams(
                    adUnitId = it,
                    adSpace = params["adapter_ad_space"] as? String,
                    apsSlotId = params["aps_slot_id"] as? String,
                    maxEnableAutorefresh = params.containsKey("adapter_max_enable_autorefresh"),
                )
            )
        } ?: error(AdapterLoadError.InvalidConfiguration)
}
