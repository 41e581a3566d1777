/*
 * Callback wrapper that first stores each mediation result in the owner's init state, then
 * forwards it to the wrapped callback, so the stored result is already set when the callback runs.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.MediationResult

internal class MediationResultHandler(
    private val owner: SdkInitializer,
    private val callback: (MediationResult) -> Unit
) : (MediationResult) -> Unit {

    override fun invoke(mediationResult: MediationResult) {
        owner.initState.mediationResult = mediationResult
        callback(mediationResult)
    }

}
