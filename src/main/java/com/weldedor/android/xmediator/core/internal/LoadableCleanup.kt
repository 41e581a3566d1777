/*
 * This cleanup callback ignores the throwable it receives, clears the loadable's load listener,
 * and then destroys the loadable.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal class LoadableCleanup(
    private val loadable: Loadable,
    private val adRequest: AdRequest4
) : (Throwable?) -> Unit {
    override fun invoke(it: Throwable?) {
        loadable.loadListener = null
        // A null partner name is checked as an empty string. When the toggle is on, the loadable
        // is destroyed right on the calling thread; otherwise the request is asked to run the
        // destroy action on the main thread.
        if (XMediatorToggles.ioDispatcherNetworkEnabled(adRequest.partnerName.orEmpty())) {
            XMediatorLogger.debug(MainThreadRunner2.logTag) { destroyingLoadable(adRequest) }
            loadable.destroy()
        } else {
            adRequest.runOnMainThread(DestroyLoadableAction(loadable))
        }
    }
}

private fun destroyingLoadable(adRequest: AdRequest4) = "(${adRequest.uuid}) ${adRequest.partnerName} Destroying loadable"
