/*
 * Supplies a fixed message for a postbid fill whose loadable is null, as a () -> String.
 */
package com.weldedor.android.xmediator.core.internal

object PostbidNullLoadableLambda : () -> String {
    override fun invoke(): String =
        "Postbid fill with loadable null"
}
