/*
 * Parses the Chartboost placement ("location") that each ad load needs from the instance's
 * mediation params.
 */
package com.drabenex.xmediator.mediation.chartboost.entities

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

internal data class ChartboostLoadParams(val location: String) {
    companion object {
        /** Fails with InvalidConfiguration when "location" is missing or blank. */
        fun createFrom(params: Map<String, String>): Either<AdapterLoadError, ChartboostLoadParams> {
            // The map is read as Map<String, Any?>, so a value that is not a String is still
            // turned into text by toString.
            val location = (params as Map<String, Any?>)["location"]?.toString()
            // A whitespace-only location such as "  " is rejected, the same as a missing one.
            return if (location.isNullOrBlank()) error(AdapterLoadError.InvalidConfiguration) else success(ChartboostLoadParams(location))
        }
    }
}
