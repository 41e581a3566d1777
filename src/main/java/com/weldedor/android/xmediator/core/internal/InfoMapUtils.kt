package com.weldedor.android.xmediator.core.internal

/**
 * Retrieves the value associated with [key] from this map, or returns [defaultValue] if
 * the key is absent.
 *
 * @param key The [NetworkInfoKey] to look up.
 * @param defaultValue The fallback value returned if the key is missing.
 * @return The mapped value of type [T], or [defaultValue].
 */
internal fun <T> Map<String, Any?>.getValueOrDefault(key: NetworkInfoKey, defaultValue: T): T =
    if (containsKey(key.toLowercaseName())) this[key.toLowercaseName()] as T else defaultValue
