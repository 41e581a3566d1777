/*
 * Turns the raw string-keyed mediation parameters into a typed load configuration for the
 * LevelPlay adapters. Only a missing ad unit id fails, with InvalidConfiguration; every other
 * value is optional and falls back to null or false.
 */
package com.drabenex.xmediator.mediation.levelplay

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.mediation.ironsource.Consent

data class LevelPlayNewAPILoadParams(
    val adUnitId: String,
    val consent: Consent,
    val adSpace: String?,
    val priceFloor: Double?,
    val apsSlotId: String?,
    val enableAutorefresh: Boolean
) {
    companion object {
        fun createFrom(params: Map<String, Any?>): Either<AdapterLoadError, LevelPlayNewAPILoadParams> {
            // Any non-null value is converted with toString, so a number also works; a missing key
            // or a null value returns the error right away.
            val adUnitId = params["adunit_id"]?.toString()
                ?: return AdapterLoadError.InvalidConfiguration.error()

            val adSpace = params["adapter_ad_space"]?.toString()
            // A value that does not parse becomes null rather than an error, e.g. "0.5" gives 0.5
            // and "abc" gives null.
            val priceFloor = params["_pf"]?.toString()?.toDoubleOrNull()
            val apsSlotId = params["aps_slot_id"]?.toString()
            val enableAutorefreshBeta = params["enable_autorefresh"]?.toString()?.toBoolean() ?: false
            val enableAutorefreshInternal = params["adapter_levelplay_enable_autorefresh"]?.toString()?.toBoolean() ?: false
            // Either key turns autorefresh on; toBoolean only accepts "true" (in any case), so
            // "yes" or "1" leaves a flag false.
            val enableAutorefresh = enableAutorefreshBeta || enableAutorefreshInternal

            return LevelPlayNewAPILoadParams(
                adUnitId = adUnitId,
                consent = Consent.createFrom(params),
                adSpace = adSpace,
                priceFloor = priceFloor,
                apsSlotId = apsSlotId,
                enableAutorefresh = enableAutorefresh
            ).success()
        }
    }
}
