/*
 * Lazy log message that puts the source's name and " - " before the wrapped message, building the
 * text only on invoke.
 */
package com.weldedor.android.xmediator.core.internal

internal class PrefixedLogMessage(
    private val source: PlacementProvider,
    private val message: () -> String,
) : () -> String {

    override fun invoke() = source.name + " - " + message.invoke()

}
