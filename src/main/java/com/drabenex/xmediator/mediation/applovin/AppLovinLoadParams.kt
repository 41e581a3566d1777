/*
 * Holds the AppLovin zone id that one instance loads from.
 */
package com.drabenex.xmediator.mediation.applovin

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

/** The AppLovin zone an instance loads from ("zone_id"). */
data class AppLovinLoadParams(val zoneId: String) {
    companion object {
        /**
         * A missing, empty or blank zone_id gives InvalidConfiguration: for example "  " fails,
         * while "abc" succeeds.
         */
        fun createFrom(params: Map<String, String>): Either<AdapterLoadError, AppLovinLoadParams> =
            params["zone_id"]?.takeIf(String::isNotBlank)?.let { success(AppLovinLoadParams(it)) }
                ?: error(AdapterLoadError.InvalidConfiguration)
    }
}
