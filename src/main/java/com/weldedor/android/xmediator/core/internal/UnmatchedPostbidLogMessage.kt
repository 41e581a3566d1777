package com.weldedor.android.xmediator.core.internal

class UnmatchedPostbidLogMessage(private val postbidResult: AdLoadResult) : () -> String {
    /**
     * Uses AdLoadResult's toString, so the output format depends on that class.
     */
    override fun invoke(): String = "Unmatched with postbidResult: $postbidResult"
}
