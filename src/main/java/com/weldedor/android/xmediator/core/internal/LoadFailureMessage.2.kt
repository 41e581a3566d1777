package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

class LoadFailureMessage(
    private val result: Either<AdapterLoadError, Pair<Loadable, AdapterLoadInfo>>
) : () -> String {

    override fun invoke(): String {
        // Only valid for an Either.Error; a success result throws ClassCastException here.
        return "Failed to load. Error: ${(result as Either.Error).error}"
    }
}
