/*
 * Lazily formats a key change; a null key or value prints as "null".
 */
package com.weldedor.android.xmediator.core.internal

internal class KeyChangeLog(
    private val key: String?,
    private val value: String?,
) : () -> String {
    override fun invoke(): String =
        "Key Changed: $key with value: $value"
}
