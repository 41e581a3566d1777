/*
 * Maps each AdAction2 received in this state to the processor for the next one. The when covers
 * every action, and returning this keeps the machine here.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles

internal object ShowHandler : StateMachine.StateProcessor<AdAction2> {
    override operator fun invoke(action: AdAction2): StateMachine.StateProcessor<AdAction2>? {
        return when (action) {
            // With the toggle on, an availability event yields null instead of staying in this
            // state.
            AdAction2.OnAdAvailable -> if (XMediatorToggles.bannerRequestCancellingFixEnabled) {
                null
            } else {
                this
            }
            AdAction2.OnAttached -> ReadyHandler
            AdAction2.OnOperationAborted -> AdActionMapper
            AdAction2.Show -> AdActionMapper
            AdAction2.OnAdShown -> ActionResolver
        }
    }
}
