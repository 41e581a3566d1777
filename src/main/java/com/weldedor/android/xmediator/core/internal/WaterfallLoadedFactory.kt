package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable

/**
 * Wraps a waterfall's winner into the entry its caller keeps; listener hears when the ad is taken.
 */
internal class WaterfallLoadedFactory : LoadableFactory {
    /**
     * Creates a new entry on each call; a null listener is passed on as is.
     */
    override fun createLoader(loadable: Loadable, loadResult: InternalLoadResult, listener: LoadCallback?) =
        MutableLoadableEntry(loadable, loadResult, listener)
}
