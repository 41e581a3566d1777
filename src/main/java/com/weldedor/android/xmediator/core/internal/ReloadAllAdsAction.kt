package com.weldedor.android.xmediator.core.internal

/**
 * Action to reload all registered ads.
 *
 * This action triggers a reload of all ads that have been
 * registered to the [AdRegistry].
 */
internal class ReloadAllAdsAction : suspend () -> Unit {
    /**
     * Tells every listener in the registry in turn that memory recovered; nothing happens when the
     * registry is empty.
     */
    override suspend fun invoke() = AdRegistry.observers.forEach {
        it.onRecover()
    }
}
