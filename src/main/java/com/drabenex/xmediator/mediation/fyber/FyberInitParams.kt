/*
 * Turns the untyped mediation params map into Fyber initialization settings. A blank or missing
 * app id makes the whole result an InvalidConfiguration error, and the other fields fall back to
 * defaults.
 */
package com.drabenex.xmediator.mediation.fyber

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

data class FyberInitParams(
    val appId: String,
    val resetConsent: Boolean,
    val consent: Consent
) {
    companion object {
        fun createFrom(params: Map<String, Any?>): Either<AdapterLoadError.InvalidConfiguration, FyberInitParams> {
            val appId = params["app_id"]?.toString()
            // The flag is true only when the value's string form equals "true", ignoring case. A
            // missing value, or any other text such as "yes" or "1", gives false.
            val resetConsent = params["reset_consent"]?.toString()?.toBoolean() ?: false
            val consent = Consent.createFrom(params)
            // Consent is already parsed at this point, but it is discarded when the app id check
            // fails, so a bad app id never yields partial params.
            return if (appId.isNullOrBlank()) {
                error(AdapterLoadError.InvalidConfiguration)
            } else {
                success(
                    FyberInitParams(
                        appId = appId,
                        resetConsent = resetConsent,
                        consent = consent
                    )
                )
            }
        }
    }
}
