/*
 * Runs a callback once, after a delay, on an Android Handler. start only arms the timer on its
 * first call, and onTimeout clears the callback and sets fired, so the callback runs at most once.
 */
package com.weldedor.android.xmediator.core.internal

import android.os.Handler

internal class CallbackTimeout(
    private val timeout: Duration,
    private val handler: Handler,
) {
    internal var callback: (() -> Unit)? = null
    private var started: Boolean = false
    /**
     * Setting this to true before the delay ends stops the callback from running.
     */
    internal var fired: Boolean = false

    /**
     * Starts the timer with a given callback
     */
    fun start(onTimeoutCallback: () -> Unit) {
        if (started) return
        started = true
        callback = onTimeoutCallback
        // timeout.value goes to postDelayed, so it is read as milliseconds.
        handler.postDelayed({ onTimeout() }, timeout.value)
    }

    private fun onTimeout() {
        if (fired.not()) {
            callback?.invoke()
            callback = null
            fired = true
        }
    }
}
