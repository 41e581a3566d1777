/*
 * A log message function that prints the matched postbid result.
 */
package com.weldedor.android.xmediator.core.internal

internal class MatchedPostbidMessage(val postbidResult: InternalLoadResult) : () -> String {

    override fun invoke(): String {
        return "Matched with postbidResult: $postbidResult"
    }
}
