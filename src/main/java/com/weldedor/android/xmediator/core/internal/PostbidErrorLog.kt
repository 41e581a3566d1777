/*
 * Supplies fixed log text for a postbid result without a loadable.
 */
package com.weldedor.android.xmediator.core.internal

object PostbidErrorLog : () -> String {
    override fun invoke(): String = "Postbid no-fill - instance result with loadable null"
}
