/*
 * Lazily builds a log line from the loader's placement id, lifecycle id and uuid, then the suffix
 * supplier's text.
 */
package com.weldedor.android.xmediator.core.internal

internal class AdRequestLogMessage(
    private val loader: WaterfallLoader,
    private val suffixProvider: () -> String
) : () -> String {
    override fun invoke(): String = "${loader.placementId} " +
        "(lid:${loader.lifecycleId}) " +
        "(${loader.uuid}) " +
        suffixProvider.invoke()
}
