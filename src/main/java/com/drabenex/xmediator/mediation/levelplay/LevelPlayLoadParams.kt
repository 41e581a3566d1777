package com.drabenex.xmediator.mediation.levelplay

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

/** The automatic rewarded video's load: its reward placement ("adapter_ad_space") and APS slot, both optional. */
data class LevelPlayLoadParams(val placementName: String?, val apsSlotId: String?) {
    companion object {
        /**
         * Never fails: a missing key gives null, and a value of any other type is taken through
         * toString().
         */
        fun createFrom(params: Map<String, Any?>): Either<AdapterLoadError, LevelPlayLoadParams> =
            success(LevelPlayLoadParams(params["adapter_ad_space"]?.toString(), params["aps_slot_id"]?.toString()))
    }
}
