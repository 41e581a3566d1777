/*
 * Builds, on demand, the log text for a successful bid from the bidder uuid, the partner id and
 * the response's eCPM.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse

internal class BidSuccessMessage(
    private val bidder: BidContext,
    private val partner: BidRequest,
    private val result: Either<AdapterLoadError, BidderAdapterResponse>,
) :
    () -> Any {
    /**
     * Casts the result to Either.Success, so this must only be invoked for a successful result.
     */
    override fun invoke(): Any =
        "(${bidder.uuid}) (pid:${partner.id}) Success with CPM ${(result as Either.Success).value.ecpm}"
}
