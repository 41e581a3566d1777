/*
 * Supplies a fixed log message on demand for a postbid-phase match.
 */
package com.weldedor.android.xmediator.core.internal

internal object ResultDetailLog : () -> String {

    override fun invoke(): String =
        "Notifying matched - postbid phase loaded"
}
