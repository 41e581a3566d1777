/*
 * Builds the log text naming the activity being registered, only when invoked.
 */
package com.weldedor.android.xmediator.core.domain.context

import android.app.Activity

internal class RegisterWithLog(
    private val activity: Activity,
) : () -> String {
    override fun invoke() =
        "registerWith: ${activity.javaClass.name}"
}
