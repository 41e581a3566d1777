/*
 * Builds a log message lazily: when invoked, it reports the placement id and whether the load
 * result is a success, shown as fill true or false.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.Either

internal class AdLoadedMessage(
    private val loadResult: BufferFillResult,
) : () -> String {

    override fun invoke(): String =
        "Ad loaded for ${loadResult.placement.placementId} and returned, fill = ${loadResult.result is Either.Success<*>}"
}
