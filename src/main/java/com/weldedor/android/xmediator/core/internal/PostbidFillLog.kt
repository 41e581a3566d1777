/*
 * Constant log message for a postbid fill.
 */
package com.weldedor.android.xmediator.core.internal

internal object PostbidFillLog : () -> String {
    override fun invoke(): String = "Postbid fill"
}
