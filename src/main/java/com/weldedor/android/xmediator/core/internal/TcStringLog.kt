/*
 * Lazy log message that shows the raw IABTCF_TCString value after a fixed label.
 */
package com.weldedor.android.xmediator.core.internal

internal class TcStringLog(
    private val tcString: String,
) : () -> String {

    override fun invoke() = "IABTCF_TCString contents: $tcString"

}
