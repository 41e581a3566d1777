package com.weldedor.android.xmediator.core.internal

/**
 * Creates the notifier of one ad buffer load: it reports the load's result for the placement,
 * with the show stats of the ad it is for, if any.
 */
internal object LoadResultNotifierFactory {
    /**
     * A null requestId is passed on as an empty string. showStats is set on the notifier after it
     * is built.
     */
    fun create(placement: Placement2, requestId: String?, showStats: ShowStats?): LoadResultNotifier =
        LoadResultNotifier(
            AppContainer.createNotifier(placement.adType, placement.placementId, requestId.orEmpty(), AppContainer.initSettings.test)
        )
            .also { it.showStats = showStats }
}
