/*
 * Singleton lazy log text for a resume() call. It holds no state.
 */
package com.weldedor.android.xmediator.core.internal

internal object ResumeMessage2 : () -> String {

    override fun invoke(): String =
        "resume()"
}
