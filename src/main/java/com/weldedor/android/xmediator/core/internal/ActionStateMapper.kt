/*
 * Maps each action event to its next state, or returns null for actions that have no next state.
 */
package com.weldedor.android.xmediator.core.internal

/**
 * "Next state" mapper of [AdAction]s
 */
internal object ActionStateMapper : StateMachine.State {
    /**
     * An event that is not an AdAction fails this cast with a ClassCastException.
     */
    override fun nextState(event: Enum<*>) = when (event as AdAction) {
        AdAction.Show -> ActionShowState
        AdAction.Next -> ActionNoOpState
        else -> null
    }
}
