/*
 * Turns the network's init params into HeliumInitParams, whose only value is the app id, or into
 * an InvalidConfiguration error when no usable app id is present.
 */
package com.drabenex.xmediator.mediation.helium.entities

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

internal data class HeliumInitParams(val appId: String) {
    companion object {
        /** Fails with InvalidConfiguration when "app_id" is missing or blank. */
        fun createFrom(params: Map<String, Any?>): Either<AdapterLoadError, HeliumInitParams> {
            // toString accepts any value type, so a numeric app id such as 12345 is read as
            // "12345" and passes.
            val appId = params["app_id"]?.toString()
            return if (appId.isNullOrBlank()) error(AdapterLoadError.InvalidConfiguration) else success(HeliumInitParams(appId))
        }
    }
}
