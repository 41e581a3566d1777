/*
 * Builds the log text naming the started activity's class, only when invoked.
 */
package com.weldedor.android.xmediator.core.domain.context

import android.app.Activity

internal class OnActivityStartedLog(
    private val activity: Activity,
) : () -> String {
    override fun invoke() =
        "onActivityStarted: ${activity.javaClass.name}"
}
