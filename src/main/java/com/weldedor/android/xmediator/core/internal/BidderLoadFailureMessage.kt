/*
 * Lazily builds the log line for a failed bidder adapter load, formatted like "(uuid) (pid:id)
 * bidder failed with error e".
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.adapters.BidderAdapter

internal class BidderLoadFailureMessage(
    private val mediator: BidContext,
    private val bidder: BidRequest,
    private val loadResult: Either<AdapterLoadError, BidderAdapter>,
) : () -> String {
    override fun invoke(): String = buildString {
        append("(").append(mediator.uuid).append(") ")
        append("(").append("pid").append(":").append(bidder.id).append(") ")
        // Precondition: loadResult must be Either.Error; the cast throws for any other case.
        append(bidder).append(" failed with error ").append((loadResult as Either.Error).error)
    }
}
