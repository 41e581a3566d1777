package com.weldedor.android.xmediator.core.debuggingsuite.main.presentation

import kotlinx.coroutines.flow.Flow

/**
 * What the debugging suite's main menu shows, and what it can do.
 */
internal interface MainMenuContract {
    /**
     * The activity hides the network line and finish test while this is null.
     */
    val selectedNetwork: Flow<String?>
    val showTestingTools: Flow<Boolean>

    fun onFinishTestClicked()
    /**
     * Called from the activity's onDestroy.
     */
    fun onCleared()
}
