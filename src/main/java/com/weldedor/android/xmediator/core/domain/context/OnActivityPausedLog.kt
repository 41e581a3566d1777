/*
 * Builds the log text naming the paused activity's class, only when invoked.
 */
package com.weldedor.android.xmediator.core.domain.context

import android.app.Activity

internal class OnActivityPausedLog(
    private val activity: Activity,
) : () -> String {
    override fun invoke() =
        "onActivityPaused: ${activity.javaClass.name}"
}
