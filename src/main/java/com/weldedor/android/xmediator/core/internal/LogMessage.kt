package com.weldedor.android.xmediator.core.internal

internal class LogMessage(
    private val ad: ResponseOwner,
    private val messageProvider: () -> String,
) : () -> String {

    /**
     * messageProvider is called on every invoke, not at construction.
     */
    override fun invoke(): String =
        "${ad.debugLabel} (lid:${ad.selectedAdapterId}) (${ad.uuid}) ${messageProvider()}"
}
