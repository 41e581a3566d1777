/*
 * Builds, when invoked, a log message containing the wrapped exception's message.
 */
package com.weldedor.android.xmediator.core.internal

internal class WebViewInfoError(private val exception: Exception) : () -> String {
    override fun invoke(): String = "Error retrieving webview info: ${exception.message}"
}
