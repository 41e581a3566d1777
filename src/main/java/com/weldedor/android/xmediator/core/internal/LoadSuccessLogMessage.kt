/*
 * Two lazy log-message builders, one for load success and one for load failure. The failure text
 * includes the error's string form, and it is formatted only when the lambda is invoked.
 */
package com.weldedor.android.xmediator.core.internal

@Suppress("FunctionName")
internal fun LoadSuccessLogMessage(loaded: String): () -> String {
    return { "load success $loaded" }
}

@Suppress("FunctionName")
internal fun LoadFailedEvent(failed: String, error: LoadResult2): () -> String {
    return { "load failed $failed: $error" }
}
