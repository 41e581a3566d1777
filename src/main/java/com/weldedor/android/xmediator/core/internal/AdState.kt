package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles

/**
 * What happens to a fullscreen ad: the app's calls and the answers of its load and show.
 */
internal enum class AdAction { Load, Fill, NoFill, RequestFailed, Show, FailedToShow, Dismissed, Destroy }

/**
 * The states of a fullscreen ad; each gives the state an action leads to, or null when the action
 * is not allowed there.
 */
internal sealed class AdState : StateMachine.State<AdAction> {
    /**
     * Only Load and Destroy leave NotRequested.
     */
    object NotRequested : AdState() {
        override fun nextState(event: Enum<*>?) = when (event) {
            AdAction.Load -> Loading
            AdAction.Destroy -> Destroyed
            else -> null
        }
    }

    object Loading : AdState() {
        override fun nextState(event: Enum<*>?) = when (event) {
            AdAction.Fill -> Loaded
            // A failed load goes back to NotRequested, so the app can load again.
            AdAction.NoFill, AdAction.RequestFailed -> NotRequested
            AdAction.Destroy -> Destroyed
            else -> null
        }
    }

    object Loaded : AdState() {
        override fun nextState(event: Enum<*>?) = when (event) {
            AdAction.Show -> Showing
            // With the relaxed state machine a loaded ad may be loaded again.
            AdAction.Load -> if (XMediatorToggles.fullscreenRelaxedStateMachineEnabled) Loading else null
            AdAction.Destroy -> Destroyed
            else -> null
        }
    }

    object Showing : AdState() {
        override fun nextState(event: Enum<*>?) = when (event) {
            // A failed show also spends the ad: from Used only Destroy is allowed.
            AdAction.Dismissed, AdAction.FailedToShow -> Used
            AdAction.Destroy -> Destroyed
            else -> null
        }
    }

    object Used : AdState() {
        override fun nextState(event: Enum<*>?) = if (event == AdAction.Destroy) Destroyed else null
    }

    object Destroyed : AdState()

    /**
     * Logs show the object's name, such as Loaded.
     */
    override fun toString(): String = javaClass.simpleName
}
