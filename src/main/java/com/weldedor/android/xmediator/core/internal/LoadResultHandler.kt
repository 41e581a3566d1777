/*
 * Applies one adapter's load outcome to the owner's placement provider and logs it, then asks the
 * owner to fill placements again.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.Either

internal class LoadResultHandler(
    private val result: Either<LoadResult2, LoadableAdapter>,
    private val owner: AdFiller,
    private val adapterId: String
) {

    suspend fun handle() {
        onLoadResult(result, adapterId)
        // Runs after the provider update, so the fill sees the adapter's new state.
        owner.fillPlacements()
    }

    private suspend fun onLoadResult(result: Either<LoadResult2, LoadableAdapter>, adapterId: String) {
        when (result) {
            is Either.Success -> {
                RepoLog.info(
                    owner.fillerTag,
                    LoadSuccessLogMessage(adapterId),
                )
                // On success the adapter is marked active so it can be used for filling.
                owner.placementProvider.activate(adapterId)
            }
            is Either.Error -> {
                val error = result.error
                RepoLog.info(owner.fillerTag, LoadFailedEvent(adapterId, error))

                // A no-fill closes the adapter, while any other error only deactivates it.
                if (error is LoadResult2.NoFill) {
                    owner.placementProvider.close(adapterId)
                } else {
                    owner.placementProvider.deactivate(adapterId)
                }
            }
        }
    }

}
