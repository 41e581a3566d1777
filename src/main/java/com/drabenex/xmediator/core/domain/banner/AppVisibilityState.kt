package com.drabenex.xmediator.core.domain.banner

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.weldedor.android.xmediator.core.internal.AppVisibility
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Follows the process lifecycle: foreground once the app is started, background when it stops.
 */
internal class AppVisibilityState {
    /**
     * Reads Background until the first lifecycle event is observed on the main thread.
     */
    private val visibility = MutableStateFlow(AppVisibility.Background)
    val state: StateFlow<AppVisibility> = visibility

    init {
        // Lifecycle observers must be added on the main thread.
        Handler(Looper.getMainLooper()).post {
            ProcessLifecycleOwner.get().lifecycle.addObserver(LifecycleEventObserver { owner, _ ->
                val started = owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
                visibility.value = if (started) AppVisibility.Foreground else AppVisibility.Background
            })
        }
    }
}
