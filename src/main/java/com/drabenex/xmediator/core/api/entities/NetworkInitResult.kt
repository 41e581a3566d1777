/*
 * Models whether a named network initialized or failed, turning an adapter's Either result into
 * one of two subclasses, with failure errors mapped to InstanceError.
 */
package com.drabenex.xmediator.core.api.entities

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadErrorMapper

sealed class NetworkInitResult(val name: String) {

    class Success(name: String) : NetworkInitResult(name)
    class Failure(name: String, val error: InstanceError) : NetworkInitResult(name)

    companion object {

        /**
         * An Either.Success becomes Success with the name; an Either.Error has its
         * AdapterLoadError passed through AdapterLoadErrorMapper.map.
         */
        fun create(name: String, result: Either<AdapterLoadError, Unit>): NetworkInitResult =
            when (result) {
                is Either.Success -> Success(name)
                is Either.Error -> Failure(name, AdapterLoadErrorMapper.map(result.error))
            }
    }
}
