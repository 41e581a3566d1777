package com.weldedor.android.xmediator.core.internal

/**
 * Hears how one instance load ends: loaded, failed, or failed softly (timed out while the load
 * may still finish and be delivered later).
 */
internal interface LoadCallback2 {
    suspend fun onLoaded(result: AdapterLoadResult.Success)

    /**
     * Only onLoaded suspends, so the failure callbacks return without suspending.
     */
    fun onFailure(failure: AdapterLoadResult.Failure)

    fun onSoftFailure(failure: AdapterLoadResult.Failure)
}
