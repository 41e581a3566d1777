/*
 * Wraps another lazy message, prefixing the owner's debug label, adapter id and uuid; the inner
 * text is evaluated only on invoke.
 */
package com.weldedor.android.xmediator.core.internal

internal class PrefixedLogMessage3(private val logEntry: ResponseOwner, private val message: () -> String) : () -> String {
    override fun invoke() = "${logEntry.debugLabel} (lid:${logEntry.selectedAdapterId}) (${logEntry.uuid}) ${message.invoke()}"
}
