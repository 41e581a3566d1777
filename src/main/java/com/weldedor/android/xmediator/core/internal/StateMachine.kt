package com.weldedor.android.xmediator.core.internal

/**
 * Holds transition listeners in insertion order; addTransition with an equal listener is ignored
 * by the set.
 */
internal class StateMachine<Action>(initialState: State<Action>) {
    private val listeners: MutableSet<(State<*>?, Enum<*>?) -> Unit> = LinkedHashSet()
    var currentState: State<Action>
        private set

    fun addTransition(
        state: State<Action>,
        event: Enum<*>?,
        invalidTransitionCallback: () -> Unit,
    ) {
        listeners.add(
            StateChangeListener(state, event, invalidTransitionCallback),
        )
    }

    init {
        currentState = initialState
    }

    /**
     * Moves to the state the current one gives for [event] and then runs [onTransition]; when the
     * current state has no transition for it, the listeners added for that pair run instead.
     */
    fun send(event: Enum<*>, onTransition: () -> Unit) {
        val next = currentState.nextState(event)
        if (next == null) {
            notifyListeners(this, currentState, event)
        } else {
            currentState = next
            onTransition()
        }
    }

    interface State<Action> {
        /**
         * Defaults to null for every event.
         */
        fun nextState(event: Enum<*>?): State<Action>? = null
    }

    companion object {
        @JvmStatic
        fun notifyListeners(
            stateMachine: StateMachine<*>,
            state: State<*>?,
            event: Enum<*>?,
        ) {
            // Listeners run synchronously in the order they were added; an exception stops the
            // remaining ones.
            for (listener in stateMachine.listeners) {
                listener(state, event)
            }
        }
    }
}
