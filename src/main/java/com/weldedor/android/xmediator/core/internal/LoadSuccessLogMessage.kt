package com.weldedor.android.xmediator.core.internal

@Suppress("FunctionName")
internal fun LoadSuccessLogMessage(loaded: String): () -> String {
    return { "load success $loaded" }
}
