/*
 * Reports the process-wide app lifecycle as two lowercase string entries, visibility and status.
 * attach and close do nothing, and collectInfo ignores infoLevel and reads ProcessLifecycleOwner's
 * current state again on every call.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import java.util.Locale

internal class AppLifecycleInfoProvider() : NetworkInfoSource {

    override fun attach(application: Application) {
    }

    override fun collectInfo(infoLevel: InfoLevel) = buildMap {
        val lifecycle = ProcessLifecycleOwner.Companion.get().lifecycle
        val currentState = lifecycle.currentState

        // Only RESUMED counts as foreground, so a state that is STARTED but not resumed reports
        // background.
        val lifecycleAppVisibility = if (currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            AppVisibility.Foreground
        } else {
            AppVisibility.Background
        }
        put(NetworkInfoKey.LIFECYCLE_APP_VISIBILITY.toLowercaseName(), lifecycleAppVisibility.name.lowercase(Locale.US))
        // isAtLeast is cumulative, so the checks run from highest to lowest: STARTED fails RESUMED
        // and matches PAUSED, while INITIALIZED or DESTROYED fall through to UNKNOWN.
        val lifecycleStatus = when {
            currentState.isAtLeast(Lifecycle.State.RESUMED) -> LifecycleStatus.RESUMED
            currentState.isAtLeast(Lifecycle.State.STARTED) -> LifecycleStatus.PAUSED
            currentState.isAtLeast(Lifecycle.State.CREATED) -> LifecycleStatus.CREATED
            else -> LifecycleStatus.UNKNOWN
        }
        put(NetworkInfoKey.LIFECYCLE_STATUS.toLowercaseName(), lifecycleStatus.name.lowercase(Locale.US))
    }

    override fun close() {
    }
}
