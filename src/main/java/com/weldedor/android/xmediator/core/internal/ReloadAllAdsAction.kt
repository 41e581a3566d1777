package com.weldedor.android.xmediator.core.internal

/**
 * Action to reload all registered ads.
 *
 * This action triggers a reload of all ads that have been
 * registered to the [AdRegistry].
 */
internal class ReloadAllAdsAction : suspend () -> Unit {
    /**
     * Calls reload on every listener in the registry in turn; nothing happens when the registry is
     * empty.
     */
    override suspend fun invoke() = AdRegistry.observers.forEach {
        it.reload()
    }
}
