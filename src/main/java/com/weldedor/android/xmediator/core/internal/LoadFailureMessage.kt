/*
 * Wraps lazily built log text for failed loads as a () -> String, so the message is formatted only
 * when a logger invokes it.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

internal class LoadFailureMessage private constructor(
    private val message: () -> String,
) : () -> String {

    constructor(name: String, result: LoadResult2) : this({ "load failure $name with error $result" })

    /**
     * The cast to Either.Error runs inside the lambda, at invoke time, not at construction.
     */
    constructor(result: Either<AdapterLoadError, Pair<Loadable, AdapterLoadInfo>>) :
        this({ "Failed to load. Error: ${(result as Either.Error).error}" })

    override fun invoke(): String = message()
}
