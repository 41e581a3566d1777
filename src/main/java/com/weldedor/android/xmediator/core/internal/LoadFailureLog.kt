/*
 * Lazily invoked log text for a main phase notified without a postbid phase.
 */
package com.weldedor.android.xmediator.core.internal

internal object LoadFailureLog : () -> String {
    override fun invoke(): String = "Notifying main phase result - postbid phase not requested"
}
