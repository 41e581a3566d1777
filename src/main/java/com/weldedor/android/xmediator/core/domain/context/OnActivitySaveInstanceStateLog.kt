/*
 * Builds the log text naming the activity whose instance state is saved, only when invoked.
 */
package com.weldedor.android.xmediator.core.domain.context

import android.app.Activity

internal class OnActivitySaveInstanceStateLog(
    private val activity: Activity,
) : () -> String {
    override fun invoke() =
        "onActivitySaveInstanceState: ${activity.javaClass.name}"
}
