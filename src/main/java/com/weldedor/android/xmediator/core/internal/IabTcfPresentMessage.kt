/*
 * Supplies a fixed log message saying that IABTCF_TCString is present.
 */
package com.weldedor.android.xmediator.core.internal

internal object IabTcfPresentMessage : () -> String {
    override fun invoke(): String = "IABTCF_TCString is present"
}
