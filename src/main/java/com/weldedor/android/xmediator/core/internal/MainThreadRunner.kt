/*
 * A function object that hands each action to MainThreadRunner2.postToMainThread, shared through
 * one companion instance.
 */
package com.weldedor.android.xmediator.core.internal

class MainThreadRunner : (() -> Unit) -> Unit {
    override fun invoke(action: () -> Unit) {
        MainThreadRunner2.postToMainThread(action)
    }

    companion object {
        val instance = MainThreadRunner()
    }
}
