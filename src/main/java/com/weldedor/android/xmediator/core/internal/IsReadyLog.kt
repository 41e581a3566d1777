/*
 * Supplies the constant "isReady" log message as a reusable lambda object.
 */
package com.weldedor.android.xmediator.core.internal

internal object IsReadyLog : () -> String {
    override fun invoke() = "isReady"
}
