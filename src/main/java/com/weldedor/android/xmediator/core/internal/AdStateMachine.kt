package com.weldedor.android.xmediator.core.internal

/**
 * The fullscreen ad's state machine: an action the current state allows moves it on and runs the
 * action's block; a show that is not allowed is answered through the callback for that state.
 */
internal class AdStateMachine(
    private val stateHandler: (AdState, AdAction, AdState) -> Unit,
    alreadyUsedCallback: () -> Unit,
    notRequestedCallback: () -> Unit,
    loadingCallback: () -> Unit,
) {
    /**
     * The machine starts at NotRequested. Loaded has no entry here, as Show is allowed there;
     * Showing, Used and Destroyed all answer as already used.
     */
    private val stateMachine = StateMachine<AdAction>(AdState.NotRequested).apply {
        addTransition(AdState.NotRequested, AdAction.Show, notRequestedCallback)
        addTransition(AdState.Loading, AdAction.Show, loadingCallback)
        addTransition(AdState.Showing, AdAction.Show, alreadyUsedCallback)
        addTransition(AdState.Used, AdAction.Show, alreadyUsedCallback)
        addTransition(AdState.Destroyed, AdAction.Show, alreadyUsedCallback)
    }

    val currentState: AdState
        get() = stateMachine.currentState as AdState

    fun send(event: AdAction, recoverableFailure: () -> Unit = {}) {
        // Read before send moves the state, so the handler gets both the old and the new state.
        val previous = currentState
        stateMachine.send(event) {
            stateHandler(previous, event, currentState)
            // Runs after stateHandler, inside the same block.
            recoverableFailure()
        }
    }
}
