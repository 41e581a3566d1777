/*
 * Invoking loads the cached instance through the loader with the waterfall's custom properties,
 * guarded by a CallbackTimeout built from the adapter's timeout and a main-looper Handler.
 */
package com.weldedor.android.xmediator.core.internal

import android.os.Handler
import android.os.Looper

internal class SendCustomPropertiesAction(
    private val loader: AdRequest4,
    private val adInfo: CachedInstance,
    private val waterfall: ResponseOwner
) {
    suspend operator fun invoke() {
        this.loader.load(
            adInfo,
            waterfall,
            CallbackTimeout(
                adInfo.adapterConfiguration.timeout,
                Handler(Looper.getMainLooper())
            ),
            waterfall.customProperties
        )
    }
}
