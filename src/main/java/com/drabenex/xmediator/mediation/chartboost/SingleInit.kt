package com.drabenex.xmediator.mediation.chartboost

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.mediation.chartboost.entities.ChartboostInitParams

/** Remembers the params of the last successful start: the SDK counts as initialized only for those. */
internal class SingleInit {
    @Volatile
    private var initParams: ChartboostInitParams? = null

    fun isInitializedFor(params: ChartboostInitParams): Either<AdapterLoadError, Boolean> = success(initParams == params)

    fun wasInitializedWith(params: ChartboostInitParams) {
        initParams = params
    }
}
