package com.drabenex.xmediator.mediation.fyber

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

data class FyberLoadParams(
    val spotId: String,
    val muteVideo: Boolean?,
    val consent: Consent
) {
    companion object {
        /**
         * Fails with InvalidConfiguration only when "spot_id" is missing, null or blank;
         * "mute_video" stays null when absent, leaving the SDK's own default.
         */
        fun createFrom(params: Map<String, Any?>): Either<AdapterLoadError.InvalidConfiguration, FyberLoadParams> {
            val spotId = params["spot_id"]?.toString()
            val muteVideo = params["mute_video"]?.toString()?.toBoolean()
            return if (spotId.isNullOrBlank()) {
                error(AdapterLoadError.InvalidConfiguration)
            } else {
                success(FyberLoadParams(spotId = spotId, muteVideo = muteVideo, consent = Consent.createFrom(params)))
            }
        }
    }
}
