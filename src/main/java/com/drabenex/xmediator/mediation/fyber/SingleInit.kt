package com.drabenex.xmediator.mediation.fyber

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

/**
 * Remembers the params of the last successful initialization, so the SDK counts as initialized
 * only for those params; other params (another app id or consent) initialize it again.
 */
internal class SingleInit {
    @Volatile
    private var initParams: FyberInitParams? = null

    fun isInitializedFor(params: FyberInitParams): Either<AdapterLoadError, Boolean> = success(initParams == params)

    fun wasInitializedWith(params: FyberInitParams) {
        initParams = params
    }
}
