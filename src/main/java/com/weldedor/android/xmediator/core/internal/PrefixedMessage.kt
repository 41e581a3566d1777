/*
 * Adds the prefix and an arrow before the supplier's message, so "ads" gives "ads -> msg", while
 * an empty prefix adds nothing.
 */
package com.weldedor.android.xmediator.core.internal

internal class PrefixedMessage(
    private val prefix: String,
    private val supplier: MessageSupplier,
) : () -> String {
    override fun invoke(): String {
        val prefixString =
            if (prefix.isEmpty()) "" else "$prefix -> "

        return prefixString + supplier()
    }
}
