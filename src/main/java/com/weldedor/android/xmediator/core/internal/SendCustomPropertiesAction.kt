package com.weldedor.android.xmediator.core.internal

import android.os.Handler
import android.os.Looper

internal class SendCustomPropertiesAction(
    private val reporter: AdRequest4,
    private val adInfo: CachedInstance,
    private val impression: ResponseOwner
) {
    /**
     * The callback timeout is bound to a main-looper handler, so its expiry is delivered on the
     * main thread.
     */
    suspend operator fun invoke() {
        this.reporter.load(
            adInfo,
            impression,
            CallbackTimeout(
                adInfo.adapterConfiguration.timeout,
                Handler(Looper.getMainLooper())
            ),
            impression.customProperties
        )
    }
}
