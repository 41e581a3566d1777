/*
 * Resumes the waterfall by reporting a result with no ad, error or network.
 */
package com.weldedor.android.xmediator.core.internal

internal class LoadContinuation2(private val owner: Waterfall2) {
    suspend fun resume() {
        owner.reportResult(result = null, error = null, winningNetwork = null)
    }
}
