package com.weldedor.android.xmediator.core.internal

import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

internal class CancellationHandler2(
    private val owner: ResponseOwner,
    private val loader: AdRequest4,
) : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        // Only cancellation refreshes the loader, which then can no longer report and destroys
        // its loadable; normal completion (null) and other errors do nothing.
        if (error is CancellationException) {
            owner.coroutineScope.launch { RefreshCoroutine2(loader)() }
        }
    }
}
