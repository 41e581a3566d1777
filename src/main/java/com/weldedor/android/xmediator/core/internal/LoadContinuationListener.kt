/*
 * Turns an adapter's callback-based load into a result for a suspended coroutine. Each callback
 * first detaches this listener from the loadable and then resumes the waiting continuation. On
 * success it passes the loadable paired with its load info, and on failure it passes the adapter
 * error.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class LoadContinuationListener(
    private val loadable: Loadable,
    private val continuation: CancellableContinuation<Either<AdapterLoadError, Pair<Loadable, AdapterLoadInfo>>>
) : LoadableListener {
    override fun onLoaded(info: AdapterLoadInfo) {
        // Detaching before resuming keeps later adapter callbacks away from this listener;
        // resuming the same continuation twice would throw.
        loadable.loadListener = null
        continuation.resume(success(loadable to info))
    }

    override fun onLoaded(creativeId: String) {
        loadable.loadListener = null
        // Only a creative id is available here, so it is wrapped into an AdapterLoadInfo.
        continuation.resume(success(loadable to AdapterLoadInfo(creativeId)))
    }

    override fun onFailedToLoad(adapterLoadError: AdapterLoadError) {
        loadable.loadListener = null
        continuation.resume(error(adapterLoadError))
    }
}
