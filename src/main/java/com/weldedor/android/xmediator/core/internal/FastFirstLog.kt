/*
 * Lazily invoked log text for a postbid phase resolved in the background.
 */
package com.weldedor.android.xmediator.core.internal

internal object FastFirstLog : () -> String {
    override fun invoke(): String = "Resolving the postbid phase in the background"
}
