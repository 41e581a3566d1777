package com.drabenex.xmediator.mediation.chartboost.entities

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

internal data class ChartboostInitParams(val appId: String, val appSignature: String, val verbose: Boolean) {
    companion object {
        /** Fails with InvalidConfiguration when the params are missing or "app_id" or "app_signature" is blank. */
        fun createFrom(params: Map<String, String>?): Either<AdapterLoadError, ChartboostInitParams> {
            // The values are read as Any: the consent values among them are not strings
            val values: Map<String, Any?> = params ?: return error(AdapterLoadError.InvalidConfiguration)
            val appId = values["app_id"]?.toString()
            val appSignature = values["app_signature"]?.toString()
            return if (appId.isNullOrBlank() || appSignature.isNullOrBlank()) {
                error(AdapterLoadError.InvalidConfiguration)
            } else {
                success(ChartboostInitParams(appId, appSignature, values["verbose"]?.toString().toBoolean()))
            }
        }
    }
}
