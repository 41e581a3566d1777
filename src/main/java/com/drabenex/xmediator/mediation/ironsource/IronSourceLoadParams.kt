package com.drabenex.xmediator.mediation.ironsource

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

/** A demand-only instance; a `payload` (the server bid's ad markup) makes it a bidding load. */
internal data class IronSourceLoadParams(val instanceId: String, val payload: String?) {
    companion object {
        /** Fails with InvalidConfiguration when "instance_id" is missing or blank. */
        fun createFrom(params: Map<String, String>): Either<AdapterLoadError, IronSourceLoadParams> {
            // Read as Any: the consent values among the params are not strings
            val values: Map<String, Any?> = params
            // Any value is taken by its string form; a blank id such as "  " fails.
            val instanceId = values["instance_id"]?.toString()
            return if (instanceId.isNullOrBlank()) {
                error(AdapterLoadError.InvalidConfiguration)
            } else {
                // A missing payload gives a non-bidding load.
                success(IronSourceLoadParams(instanceId, values["payload"]?.toString()))
            }
        }
    }
}
