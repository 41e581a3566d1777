/*
 * Turns a callback-driven adapter load into one suspending call. The call yields either an
 * AdapterLoadError or the loadable paired with its load info. It registers a listener that resumes
 * the continuation, then starts the load, and it turns an exception thrown by load into an
 * Unexpected error.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.debugMessage
import com.drabenex.xmediator.core.utils.warningMessage
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

internal class LoadAdapterCoroutine(private val loader: AdRequest4, private val loadable: Loadable) :
    suspend (CoroutineScope) -> Either<AdapterLoadError, Pair<Loadable, AdapterLoadInfo>> {
    override suspend fun invoke(scope: CoroutineScope): Either<AdapterLoadError, Pair<Loadable, AdapterLoadInfo>> {
        return suspendCancellableCoroutine { continuation ->
            loadable.loadListener = LoadContinuationListener(loadable, continuation)
            try {
                loadable.load()
            } catch (throwable: Throwable) {
                // A throwing load resumes with the Unexpected error; the throwable itself is only
                // logged, at warning and debug level.
                continuation.resume(AdapterLoadError.Unexpected.error())
                XMediatorLogger.warning { throwable.warningMessage() }
                XMediatorLogger.debug { throwable.debugMessage() }
            }
            // The handler is registered after the load has started; if the coroutine is cancelled,
            // LoadableCleanup receives both the loadable and the loader.
            continuation.invokeOnCancellation(LoadableCleanup(loadable, loader))
        }
    }
}
