/*
 * On invoke, formats a line with the current session id, the given background duration and the
 * session timeout.
 */
package com.weldedor.android.xmediator.core.internal

import kotlin.time.Duration

internal class NewSessionMessage(
    private val session: SessionManager,
    private val backgroundTime: Duration,
) : () -> String {

    override fun invoke(): String =
        "New session ${session.sessionId} after spending $backgroundTime in background. Inactive time is ${session.sessionTimeout} "

}
