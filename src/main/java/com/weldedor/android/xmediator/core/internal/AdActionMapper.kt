/*
 * Maps Shown to ShowHandler, Loaded to ReadyHandler and other actions to null; an enum that is not
 * AdAction2 fails the cast.
 */
package com.weldedor.android.xmediator.core.internal

internal object AdActionMapper : ActionMapper {
    override fun nextState(action: Enum<*>): ActionMapper? =
        when (action as AdAction2) {
            AdAction2.Shown -> ShowHandler
            AdAction2.Loaded -> ReadyHandler
            else -> null
        }
}
