package com.weldedor.android.xmediator.core.internal

/**
 * Any action other than the three ordinals listed returns null, meaning no transition from this
 * state.
 */
internal object ActionShowState : StateMachine.State<ActionType> {
    // Transitions are keyed by the action's position in ActionType.
    override fun nextState(action: ActionType): StateMachine.State<*>? = when (action.ordinal) {
        2 -> ActionReportState
        6 -> ActionTransitionMapper
        7 -> ActionNoOpState
        else -> null
    }
}
