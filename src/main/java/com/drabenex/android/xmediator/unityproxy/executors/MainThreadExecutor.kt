package com.drabenex.android.xmediator.unityproxy.executors

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/**
 * Runs the Unity game's calls on the Android main thread, in the order they arrive.
 */
object MainThreadExecutor : Executor {

    private val handler = Handler(Looper.getMainLooper())

    override fun execute(command: Runnable) {
        // post always queues the command, even when called on the main thread, so it never runs
        // inline.
        handler.post(command)
    }
}
