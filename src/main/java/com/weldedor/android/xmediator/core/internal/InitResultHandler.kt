/*
 * Updates the SDK initializer's shared init state from an init result, then passes the result to
 * the given callback. A ReInit or RequestFailed error clears the last error and sets the started
 * flag back to false. A success stores the result, and every other result leaves the state
 * untouched.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.InitResult

internal class InitResultHandler(
    private val initializer: SdkInitializer,
    private val onResult: (InitResult) -> Unit,
) : (InitResult) -> Unit {
    override fun invoke(result: InitResult) {
        val state = initializer.initState
        when (result) {
            InitResult.Error.ReInit,
            InitResult.Error.RequestFailed,
            -> {
                state.lastError = null
                state.initStarted.set(false)
            }

            is InitResult.Success -> {
                state.initResult = result
            }

            else -> Unit
        }
        // The callback runs after the state update, so it sees the updated state.
        onResult.invoke(result)
    }
}
