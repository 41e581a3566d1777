/*
 * Builds a log line lazily, calling the id provider only when it is rendered.
 */
package com.weldedor.android.xmediator.core.internal

internal class AdvertisingIdLogMessage(private val idProvider: () -> String) : () -> String {
    override fun invoke(): String {
        return "AdvertisingIdRetriever: ${idProvider()}"
    }
}
