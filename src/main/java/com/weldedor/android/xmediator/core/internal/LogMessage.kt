/*
 * Prefixes another lazy message with the waterfall's debug label, selected adapter id and uuid,
 * all read at invocation time.
 */
package com.weldedor.android.xmediator.core.internal

internal class LogMessage(
    private val waterfall: ResponseOwner,
    private val messageProvider: () -> String,
) : () -> String {

    override fun invoke(): String =
        "${waterfall.debugLabel} (lid:${waterfall.selectedAdapterId}) (${waterfall.uuid}) ${messageProvider()}"
}
