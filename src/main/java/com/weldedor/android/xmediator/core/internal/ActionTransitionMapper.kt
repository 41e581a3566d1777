/*
 * Maps state machine actions: AdAction.Load gives LoadAction, any other AdAction gives null.
 */
package com.weldedor.android.xmediator.core.internal

internal object ActionTransitionMapper : StateMachine.ActionMapper {

    override fun map(action: Enum<*>): StateMachine.ActionMapper? {
        return when (action as AdAction) {
            AdAction.Load -> LoadAction
            else -> null
        }
    }
}
