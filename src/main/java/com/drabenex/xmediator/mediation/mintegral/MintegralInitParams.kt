/*
 * Parses the Mintegral SDK's initialization settings from the mediator's untyped params map.
 * Values are read with toString(), so non-string values are accepted, and the result is an Either
 * instead of a thrown exception.
 */
package com.drabenex.xmediator.mediation.mintegral

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

internal data class MintegralInitParams(
    val appId: String,
    val appKey: String,
    val consent: Consent
) {
    companion object {
        /** Fails with InvalidConfiguration when "app_id" or "app_key" is missing or blank. */
        fun createFrom(params: Map<String, Any?>): Either<AdapterLoadError, MintegralInitParams> {
            val appId = params["app_id"]?.toString()
            val appKey = params["app_key"]?.toString()
            // A value with only whitespace counts as missing, so "app_key" = " " fails. Consent is
            // parsed only when both ids are present.
            return if (appId.isNullOrBlank() || appKey.isNullOrBlank()) {
                error(AdapterLoadError.InvalidConfiguration)
            } else {
                success(MintegralInitParams(appId, appKey, Consent.createFrom(params)))
            }
        }
    }
}
