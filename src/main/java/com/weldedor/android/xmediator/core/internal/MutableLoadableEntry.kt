package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable

/**
 * A waterfall's loaded ad: the loadable and its load result. A waterfall still running in the
 * background may replace both until the ad is taken for show, which ends that waterfall.
 */
internal class MutableLoadableEntry(
    @Volatile private var loadable: Loadable,
    @Volatile private var loadResult: InternalLoadResult,
    private val loadCallback: LoadCallback?,
) : LoadableAdapter {
    override fun getLoadable(): Loadable = loadable

    override fun getLoadResult(): InternalLoadResult = loadResult

    override fun setLoadable(loadable: Loadable, loadResult: InternalLoadResult) {
        this.loadable = loadable
        this.loadResult = loadResult
    }

    override fun getCurrentLoadable(): Loadable {
        // Taking the ad for show tells the callback to finish, so a background waterfall stops
        // replacing the ad the caller now holds.
        loadCallback?.onFinished()
        return loadable
    }
}
