/*
 * Registers on a StateMachine keyed by ActionType which error callback runs when a Load or Show
 * action arrives in a given state. Load reports the already-used error in each state that has a
 * Load entry. Show reports already-used in most listed states, not-requested in
 * ActionHandlerResolver2 and loading in LoadingState. The owner passes in the four callbacks, and
 * the whole table is filled once, when the object is built.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles

internal class ErrorNotifierTable (
    notifyLoadErrorAlreadyUsed: () -> Unit,
    notifyShowErrorAlreadyUsed: () -> Unit,
    notifyShowErrorNotRequested: () -> Unit,
    notifyShowErrorLoading: () -> Unit,
) {
    val table = StateMachine<ActionType>(
        ActionHandlerResolver2
    ).apply {
        addTransition(UsedState, ActionType.Load, notifyLoadErrorAlreadyUsed)
        addTransition(ConsumedState, ActionType.Load, notifyLoadErrorAlreadyUsed)
        // The toggle is read only while building: with relaxed fullscreen enabled, Load in
        // ActionStateMapper and ActionShowState gets no error entry.
        if (!XMediatorToggles.fullscreenRelaxedStateMachineEnabled) {
            addTransition(ActionStateMapper, ActionType.Load, notifyLoadErrorAlreadyUsed)
            addTransition(ActionShowState, ActionType.Load, notifyLoadErrorAlreadyUsed)
        }
        addTransition(ActionTransitionMapper, ActionType.Load, notifyLoadErrorAlreadyUsed)
        addTransition(FinishedState, ActionType.Load, notifyLoadErrorAlreadyUsed)
        addTransition(LoadAction, ActionType.Load, notifyLoadErrorAlreadyUsed)
        addTransition(ActionNoOpState, ActionType.Load, notifyLoadErrorAlreadyUsed)

        // ActionStateMapper and ActionShowState get no Show entry whatever the toggle says.
        addTransition(UsedState, ActionType.Show, notifyShowErrorAlreadyUsed)
        addTransition(ConsumedState, ActionType.Show, notifyShowErrorAlreadyUsed)
        addTransition(ActionTransitionMapper, ActionType.Show, notifyShowErrorAlreadyUsed)
        addTransition(FinishedState, ActionType.Show, notifyShowErrorAlreadyUsed)
        addTransition(ActionNoOpState, ActionType.Show, notifyShowErrorAlreadyUsed)
        addTransition(LoadAction, ActionType.Show, notifyShowErrorAlreadyUsed)

        // ActionHandlerResolver2 here is the same object that is passed to the StateMachine
        // constructor.
        addTransition(ActionHandlerResolver2, ActionType.Show, notifyShowErrorNotRequested)
        addTransition(LoadingState, ActionType.Show, notifyShowErrorLoading)
    }
}
