package com.drabenex.xmediator.mediation.mintegral

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

/** Remembers the params of the last successful initialization: the SDK counts as initialized only for those. */
internal class SingleInit {
    @Volatile
    private var initParams: MintegralInitParams? = null

    /**
     * Compared with equals, so params that differ need a fresh initialization. Before any success
     * this is always false.
     */
    fun isInitializedFor(params: MintegralInitParams): Either<AdapterLoadError, Boolean> = success(initParams == params)

    fun wasInitializedWith(params: MintegralInitParams) {
        initParams = params
    }
}
