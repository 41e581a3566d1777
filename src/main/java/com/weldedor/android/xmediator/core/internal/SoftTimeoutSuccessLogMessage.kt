package com.weldedor.android.xmediator.core.internal

/**
 * Logged when a success comes from an instance other than the active one and no earlier failure
 * of that instance is on record, so it is added as a new result.
 */
internal object SoftTimeoutSuccessLogMessage : () -> String {
    /**
     * Constant text; every such log shares this single supplier instance.
     */
    override fun invoke(): String = "Late success of an instance without a recorded failure; added as a new result"
}
