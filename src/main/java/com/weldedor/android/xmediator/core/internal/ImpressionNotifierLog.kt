/*
 * Prefixes a lazily supplied message with the request uuid and an ImpressionNotifier tag; the
 * message runs only when invoked.
 */
package com.weldedor.android.xmediator.core.internal

internal class ImpressionNotifierLog(
    private val impression: AdRequestController,
    private val message: () -> String,
) : () -> String {
    override fun invoke(): String =
        "(${impression.uuid}) ImpressionNotifier: ${message()}"
}
