package com.weldedor.android.xmediator.core.internal

/**
 * Logged when the postbid phase's waterfall request fails; the main phase's result stands.
 */
internal class ResponseParserLog(private val error: String?) : () -> String {
    /**
     * A null error prints as "null" in the message.
     */
    override fun invoke(): String = "Postbid waterfall request failed: $error"
}
