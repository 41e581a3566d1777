/*
 * Wraps another message supplier and puts the interstitial adapter's name before its text. The
 * inner supplier runs only when this one is invoked.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter

internal class InterstitialAdapterLogMessage(
    private val adapter: InterstitialAdapter,
    private val messageSupplier: () -> String,
) : () -> String {

    override fun invoke(): String {
        return "(InterstitialAdapter: ${adapter.name}) ${messageSupplier()}"
    }
}
