/*
 * Runs one waterfall load pass. It selects instances from the hierarchy, loads with a fallback
 * between the BASIC and FAST waterfall types, and then publishes the outcome. The result goes to
 * the loadable holder and then either to postbid handling or straight to the result notifier. If
 * the scope was cancelled during loading, nothing is published.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.utils.XMediatorToggles
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal class LoadCoroutine(
    private val waterfall: Waterfall2,
    private val context: AdEvent,
    private val hierarchy: AdSelection,
    private val preloadCache: Loadable?,
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        val result = waterfall.selectInstances(context, hierarchy)
        loadSelected(coroutineScope, result)
    }

    private suspend fun loadSelected(
        coroutineScope: CoroutineScope,
        result: AdSelection,
    ) {
        // The selection that already holds a loadable runs first, the other one is the fallback
        val loadResult = if (result.loadable() != null) {
            waterfall.loadWithFallback(context, WaterfallType.BASIC, result, WaterfallType.FAST, hierarchy)
        } else {
            waterfall.loadWithFallback(context, WaterfallType.FAST, hierarchy, WaterfallType.BASIC, result)
        }
        // Uses the preload cache when the selection produced no loadable.
        val localLoadable = result.loadable() ?: preloadCache
        // Checked after loading, so a cancelled pass neither notifies, stores nor reports its
        // result.
        if (!coroutineScope.isActive) return

        if (result.shouldNotifyEcpm()) {
            // Uses a non-null assertion on winner, so shouldNotifyEcpm must only be true when a
            // winner exists.
            waterfall.notifiedEcpmService.notifiedUpdate(
                waterfall.placementId,
                result.winner!!.ecpm,
            )
            // Runs PreloadRelease on the main dispatcher and suspends until it finishes, before
            // the loadable is stored.
            withContext(
                waterfall.dispatchers.main,
                PreloadRelease(preloadCache, result.loadable()),
            )
        }

        waterfall.loadableHolder?.setLoadable(localLoadable, loadResult)
        val hierarchyPosition = context.index
        // Postbid runs only when the toggle is on and the event carries a hierarchy index;
        // otherwise the load result is reported directly.
        if (XMediatorToggles.isPostbidAfterFfiEnabled && hierarchyPosition != null) {
            waterfall.handlePostbid(loadResult, hierarchyPosition, result)
        } else {
            waterfall.resultNotifier.onLoadResult(loadResult)
        }
    }
}
