/*
 * Maps an AdapterLoadError to the matching InstanceError, passing along whatever fields the error
 * carries.
 */
package com.drabenex.xmediator.core.domain.mediation.errors

import com.drabenex.xmediator.core.api.entities.InstanceError

/** Turns an adapter's load error into the public InstanceError. */
object AdapterLoadErrorMapper {
    /**
     * RequestFailed keeps the adapter's code, error name and reason in that order, and Skipped
     * keeps its reason; the other cases carry no data.
     */
    fun map(error: AdapterLoadError): InstanceError = when (error) {
        is AdapterLoadError.RequestFailed -> InstanceError.LoadFailed(error.adapterCode, error.errorName, error.reason)
        AdapterLoadError.Timeout -> InstanceError.Timeout
        AdapterLoadError.Initialization -> InstanceError.InitializationFailed
        // The error carries no key, so the message names none.
        AdapterLoadError.InvalidConfiguration -> InstanceError.InvalidConfiguration("")
        AdapterLoadError.InvalidClassname -> InstanceError.InvalidClassname
        // The target name differs here: ReInitialization becomes ReinitializationUnsupported.
        AdapterLoadError.ReInitialization -> InstanceError.ReinitializationUnsupported
        AdapterLoadError.UnsupportedType -> InstanceError.UnsupportedType
        is AdapterLoadError.Skipped -> InstanceError.Skipped(error.reason)
        AdapterLoadError.InitTimeout -> InstanceError.InitTimeout
        AdapterLoadError.Unexpected -> InstanceError.Unexpected
    }
}
