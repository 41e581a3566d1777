/*
 * Persists the remote logging level and category toggles to a private SharedPreferences file, with
 * their prefixes stripped.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

internal class ToggleStorage(context: Application) : ToggleRepository {

    private val preferences: SharedPreferences

    init {
        preferences = context.getSharedPreferences(
            "com.drabenex.xmediator.unity.logging",
            Context.MODE_PRIVATE,
        )
    }

    override fun saveToggles(toggles: Set<String>) {
        // Both sets are written in one edit that is applied asynchronously. Toggles matching
        // neither prefix are dropped, and an empty input stores two empty sets. For example,
        // remote_level_debug is stored as debug under levels.
        preferences.edit()
            .putStringSet(
                "levels",
                toggles.filterByPrefix("remote_level_"),
            )
            .putStringSet(
                "categories",
                toggles.filterByPrefix("remote_category_"),
            )
            .apply()
    }

    override fun clear() {
        // Removes every key in this preferences file, not only levels and categories.
        preferences.edit().clear().apply()
    }

    private fun Set<String>.filterByPrefix(prefix: String): Set<String> = filter { s -> s.startsWith(prefix) }
        .map { s -> s.removePrefix(prefix) }
        .toSet()
}
