/*
 * Builds the log text naming the resumed activity's class, only when invoked.
 */
package com.weldedor.android.xmediator.core.domain.context

import android.app.Activity

internal class OnActivityResumedLog(
    private val activity: Activity,
) : () -> String {
    override fun invoke() =
        "onActivityResumed: ${activity.javaClass.name}"
}
