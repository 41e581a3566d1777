/*
 * Pauses and resumes an AutoloadRetryController's retry timer as the app moves between background
 * and foreground, writing the controller's isForeground flag and reading its job directly.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal class AppVisibilityObserver(private val controller: AutoloadRetryController) {
    fun onVisibilityChanged(state: AppVisibility) {
        when (state) {
            AppVisibility.Background -> {
                XMediatorLogger.debug(Category.banner) { "Pausing RetryTimer: [BACKGROUND]" }
                controller.isForeground = false
                // Cancelling stops the running retry, but pendingCallback is kept so a later
                // foreground event can restart it.
                controller.job?.cancel()
            }
            AppVisibility.Foreground -> {
                XMediatorLogger.debug(Category.banner) { "Resuming RetryTimer: [FOREGROUND]" }
                controller.isForeground = true
                // Restarts only when no retry job is active, using the remaining delay and the
                // stored callback; without a callback nothing happens.
                if (controller.job == null || controller.job?.isActive != true) {
                    val callback = controller.pendingCallback
                    if (callback != null) {
                        controller.retry(controller.remainingDelayMillis.get(), callback)
                    }
                }
            }
        }
    }
}
