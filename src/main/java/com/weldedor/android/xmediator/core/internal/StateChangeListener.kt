/*
 * Runs the action only when the reported state and transition both equal the stored ones; a null
 * target matches only a null transition.
 */
package com.weldedor.android.xmediator.core.internal

internal class StateChangeListener(private val state: StateMachine.State<*>, private val target: Enum<*>?, private val action: () -> Unit) :
    (StateMachine.State<*>?, Enum<*>?) -> Unit {

        override fun invoke(currentState: StateMachine.State<*>?, transition: Enum<*>?) {
            if (state == currentState && target == transition) {
                action()
            }
        }
    }
