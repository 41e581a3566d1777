/*
 * Joins an id and an optional session id into one string key.
 */
package com.weldedor.android.xmediator.core.internal

internal class CacheKey(id: String, sessionId: String?) {
    val key = "$id${sessionId.orEmpty()}"
}
