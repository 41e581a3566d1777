/*
 * Builds the log text naming the destroyed activity's class, only when invoked.
 */
package com.weldedor.android.xmediator.core.domain.context

import android.app.Activity

internal class OnActivityDestroyedLog(
    private val activity: Activity,
) : () -> String {
    override fun invoke() =
        "onActivityDestroyed: ${activity.javaClass.name}"
}
