/*
 * Destroys the earlier loaded ad unless it equals the new one, keeping a reused ad alive.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable

internal class DestroyOldLoadable(private val loadedAd: Loadable, private val ad: Loadable) {
    fun destroyOld() {
        if (loadedAd != ad) {
            loadedAd.destroy()
        }
    }
}
