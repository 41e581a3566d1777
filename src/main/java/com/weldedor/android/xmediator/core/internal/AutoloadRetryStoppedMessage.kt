/*
 * Supplies fixed log text on invoke; the held autoloadRetry is never read.
 */
package com.weldedor.android.xmediator.core.internal

internal class AutoloadRetryStoppedMessage(val autoloadRetry: AutoloadRetryController) : Function0<String> {
    override fun invoke(): String = "autoload-retry has been stopped"
}
