/*
 * Starts an adapter load as a callback that takes a continuation. It logs the request and queues a
 * load task that resumes the given continuation through ResumeEitherLambda. It then tracks the
 * ad's placement.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.SafeContinuation

internal class AdapterLoadLambda(
    private val loader: AdapterLoader, private val ad: AdLoadData
) : (SafeContinuation) -> Unit {
    override fun invoke(continuation: SafeContinuation) {
        RepoLog.debug(loader.logPrefix, GetAdLogMessage(ad))

        val suspendJob = AdapterLoader.LoadTask(
            loader.loadQueue, loader.adapter, LoadTaskCallback(loader), ResumeEitherLambda(loader, continuation)
        )
        loader.loadQueue.submit(suspendJob)
        loader.placementTracker.track(ad.placement)
    }
}
