/*
 * Lazily builds a log message naming the URL and status code of a response that lacked the
 * x3m-hosts header.
 */
package com.weldedor.android.xmediator.core.internal

import okhttp3.HttpUrl
import okhttp3.Response

internal class HostProblemLog(
    private val url: HttpUrl,
    private val response: Response,
) : () -> String {
    override fun invoke(): String {
        return "Potential host problem, no x3m-hosts header found for $url - code: ${response.code}. Will ping."
    }
}
