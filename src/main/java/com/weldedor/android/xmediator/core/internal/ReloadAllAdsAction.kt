package com.weldedor.android.xmediator.core.internal

/**
 * Action to reload all registered ads.
 *
 * This action triggers a reload of all ads that have been
 * registered to the [AdRegistry].
 */
internal class ReloadAllAdsAction {
    /**
     * Calls reload on every listener in the registry in turn; nothing happens when the registry is
     * empty.
     */
    suspend operator fun invoke() = AdRegistry.listeners.forEach {
        it.reload()
    }
}
