package com.weldedor.android.xmediator.core.debuggingsuite.report.domain

import com.weldedor.android.xmediator.core.internal.BidRequest

/**
 * The partners of the last successful init, kept in memory for the debugging suite.
 */
internal class NetworkRepository {
    /**
     * Volatile so a list saved on one thread is seen by readers on others; save swaps the whole
     * list, never edits it.
     */
    @Volatile
    private var partners: List<BidRequest> = emptyList()

    fun getPartners(): List<BidRequest> = partners

    fun save(partners: List<BidRequest>) {
        this.partners = partners
    }
}
