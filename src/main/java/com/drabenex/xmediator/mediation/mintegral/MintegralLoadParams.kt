/*
 * Parses one Mintegral load's settings from the untyped params map into an Either. Each value goes
 * through toString(), so a numeric "unit_id" of 123 becomes "123".
 */
package com.drabenex.xmediator.mediation.mintegral

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

data class MintegralLoadParams(
    val unitId: String,
    val placementId: String?,
    val bidToken: String?,
    val rewardId: String?,
    val consent: Consent
) {
    companion object {
        /** Fails with InvalidConfiguration when "unit_id" is missing or blank; a "bid_token" makes it a bid load. */
        fun createFrom(params: Map<String, Any?>): Either<AdapterLoadError, MintegralLoadParams> {
            val unitId = params["unit_id"]?.toString()
            // Only unit_id is required. The placement, bid token and reward id stay null when
            // their keys are absent, and consent is parsed from the same map.
            return if (unitId.isNullOrBlank()) {
                error(AdapterLoadError.InvalidConfiguration)
            } else {
                success(
                    MintegralLoadParams(
                        unitId = unitId,
                        placementId = params["placement_id"]?.toString(),
                        bidToken = params["bid_token"]?.toString(),
                        rewardId = params["reward_id"]?.toString(),
                        consent = Consent.createFrom(params)
                    )
                )
            }
        }
    }
}
