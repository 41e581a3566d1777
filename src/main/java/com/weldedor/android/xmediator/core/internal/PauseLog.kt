/*
 * Stateless singleton returning the fixed text "pause()", usable wherever a message supplier is
 * expected.
 */
package com.weldedor.android.xmediator.core.internal

object PauseLog : () -> String {

    override fun invoke(): String {
        return "pause()"
    }
}
