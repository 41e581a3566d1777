package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable

/**
 * Runs when an instance's load is cancelled: the loadable stops reporting to the abandoned load.
 */
internal class LoadCancellationHandler(
    private val loadable: Loadable,
    private val adapter: AdRequest4,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        loadable.loadListener = null
    }
}
