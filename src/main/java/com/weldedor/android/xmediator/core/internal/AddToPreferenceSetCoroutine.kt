/*
 * Adds a crash report's timestamp to the reported-crashes preference set, starting from an empty
 * set when none is stored; a repeated timestamp collapses into one entry.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.preferences.core.MutablePreferences

internal fun NativeCrashReporter.addToPreferenceSet(
    editor: MutablePreferences, info: ErrorReport
) {
    val set = editor[reportedCrashesKey] ?: emptySet()
    editor[reportedCrashesKey] = set + info.timestamp.toString()
}
