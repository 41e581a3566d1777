/*
 * Chooses the next action mapper for an ad action. How a cancel is handled depends on a global
 * toggle.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles

internal object ToggleActionMapper : ActionMapper {
    override fun nextState(action: AdAction): ActionMapper? = when (action) {
        // With the toggle on, returning null ends the chain. Otherwise this mapper stays active
        // for later actions.
        AdAction.Cancel -> if (XMediatorToggles.bannerRequestCancellingFixEnabled) {
            null
        } else {
            ToggleActionMapper
        }

        AdAction.ReadyState -> ReadyHandler
        AdAction.FailureRetry,
        AdAction.FailureLoadFinished,
        AdAction.FailureWillLoadFinished,
            -> ActionResolver
    }
}
