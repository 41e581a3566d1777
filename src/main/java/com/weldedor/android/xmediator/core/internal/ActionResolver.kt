/*
 * Maps an AdAction2 to the next ActionMapper: Load goes to ToggleActionMapper, WakeUp goes to
 * ReadyHandler, and any other action gives null.
 */
package com.weldedor.android.xmediator.core.internal

internal object ActionResolver : ActionMapper {

    override fun nextState(action: Enum<*>): ActionMapper? =
        when (action as AdAction2) {
            AdAction2.Load -> ToggleActionMapper
            AdAction2.WakeUp -> ReadyHandler
            else -> null
        }
}
