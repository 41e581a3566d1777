package com.weldedor.android.xmediator.core.internal

/**
 * Calls the action only when both the state and the transition equal the ones given here.
 */
class StateChangeListener(private val state: StateMachine.State<Any>, private val target: Enum<*>?, private val action: () -> Unit) :
    (StateMachine.State<Any>, Any?) -> Unit {

        override fun invoke(currentState: StateMachine.State<Any>, transition: Any?) {
            // A null target matches only a null transition.
            if (state == currentState && target == transition) {
                action()
            }
        }
    }
