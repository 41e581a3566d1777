package com.weldedor.android.xmediator.core.internal

object ActionHandlerResolver3 : StateMachine.ActionMapper {
    // Picks the next state from the position of the action within its enum
    override fun nextState(action: Enum<*>): StateMachine.ActionMapper? = (action as ActionType).let {
        // This depends on the declaration order of ActionType. Ordinals 0, 1 and above 5 map to
        // null.
        when (it.ordinal) {
            2 -> ActionNoOpState
            3 -> ActionGroupO
            4 -> DefaultCallbackHolder
            5 -> ActionStateMapper
            else -> null
        }
    }
}
