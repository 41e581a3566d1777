/*
 * Lists the lifecycle states of mediation initialization as seen by the debugging suite.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain

sealed interface InitializationStatus {
    object Initializing : InitializationStatus
    object Success : InitializationStatus
    object Failed : InitializationStatus
    object NotInitialized : InitializationStatus
}
