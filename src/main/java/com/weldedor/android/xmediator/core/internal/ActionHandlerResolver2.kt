/*
 * Chooses the state that follows an action: IL and NO_OP each get their own state, and any other
 * action gives null.
 */
package com.weldedor.android.xmediator.core.internal

internal object ActionHandlerResolver2 : StateMachine.State {
	override fun nextState(action: Enum<*>): StateMachine.State? {
		// The cast throws ClassCastException for an enum that is not an ActionType.
		return when (action as ActionType) {
			ActionType.IL -> ActionIlState
			ActionType.NO_OP -> ActionNoOpState
			else -> null
		}
	}
}
