/*
 * Builds the log text naming the stopped activity's class, only when invoked.
 */
package com.weldedor.android.xmediator.core.domain.context

import android.app.Activity

internal class OnActivityStoppedLog(
    private val activity: Activity,
) : () -> String {
    override fun invoke() =
        "onActivityStopped: ${activity.javaClass.name}"
}
