package com.drabenex.xmediator.core.utils.logging

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

/** Logs each time the app comes to the foreground or goes to the background. */
class AppLifecycleLogger : DefaultLifecycleObserver {
    private val category = Category("APP-LIFECYCLE")

    /**
     * Each instance registers itself, so two instances log every change twice.
     */
    init {
        // Observers may only be added on the main thread.
        Handler(Looper.getMainLooper()).post { ProcessLifecycleOwner.get().lifecycle.addObserver(this) }
    }

    /**
     * ProcessLifecycleOwner fires once for the whole app, not once per activity.
     */
    override fun onStart(owner: LifecycleOwner) = XMediatorLogger.debug(category) { "App in foreground" }

    override fun onStop(owner: LifecycleOwner) = XMediatorLogger.debug(category) { "App in background" }
}
