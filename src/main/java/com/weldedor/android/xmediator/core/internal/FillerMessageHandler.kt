/*
 * Logs each filler message at debug level, tagged with the owner and (filler).
 */
package com.weldedor.android.xmediator.core.internal

internal class FillerMessageHandler(private val owner: AdType2) : (String) -> Unit {
    override fun invoke(message: String) {
        RepoLog.debug("${owner}(filler)") { message }
    }
}
