package com.weldedor.android.xmediator.core.internal

import android.os.Handler
import android.os.Looper

internal class SendCustomPropertiesAction(
    private val reporter: AdLoader,
    private val adInfo: AdInstance,
    private val impression: ResponseOwner
) {
    /**
     * The callback timeout is bound to a main-looper handler, so its expiry is delivered on the
     * main thread.
     */
    suspend operator fun invoke() {
        this.reporter.load(
            adInfo = adInfo,
            impressionId = impression,
            CallbackTimeout(
                adInfo.settings.callbackTimeout,
                Handler(Looper.getMainLooper())
            ),
            customProperties = impression.customProperties
        )
    }
}
