package com.weldedor.android.xmediator.core.internal

internal class UnmatchedPostbidLogMessage(private val postbidResult: InternalLoadResult) : () -> String {
    /**
     * Uses InternalLoadResult's toString, so the output format depends on that class.
     */
    override fun invoke(): String = "Unmatched with postbidResult: $postbidResult"
}
