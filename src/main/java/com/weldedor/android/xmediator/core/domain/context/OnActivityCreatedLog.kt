/*
 * Builds the log text naming the created activity's class, only when invoked.
 */
package com.weldedor.android.xmediator.core.domain.context

import android.app.Activity

internal class OnActivityCreatedLog(
    private val activity: Activity,
) : () -> String {
    override fun invoke() =
        "onActivityCreated: ${activity.javaClass.name}"
}
