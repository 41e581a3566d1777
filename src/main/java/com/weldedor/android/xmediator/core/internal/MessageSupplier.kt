/*
 * Wraps a text-producing function, so the text is built only when read.
 */
package com.weldedor.android.xmediator.core.internal

internal class MessageSupplier(private val messageProvider: () -> String) : () -> String {
    override fun invoke() = messageProvider.invoke()
}
