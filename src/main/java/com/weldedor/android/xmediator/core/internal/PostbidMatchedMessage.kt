/*
 * Supplies log text naming the matched postbid result through its string form.
 */
package com.weldedor.android.xmediator.core.internal

internal class PostbidMatchedMessage(private val postbidResult: InternalLoadResult) : () -> String {
    override fun invoke() = "Matched with postbidResult: $postbidResult"
}
