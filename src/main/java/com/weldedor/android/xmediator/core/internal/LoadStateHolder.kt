/*
 * Creates the ad action state machine and registers the Load transition from ReadyHandler at
 * construction, before callers can use it.
 */
package com.weldedor.android.xmediator.core.internal

internal class LoadStateHolder(notifyLoadErrorAlreadyUsed: () -> Unit) {
    val stateMachine: StateMachine<AdAction> = StateMachine(AdActionMapper)

    init {
        stateMachine.addTransition(ReadyHandler, AdAction.Load, notifyLoadErrorAlreadyUsed)
    }
}
