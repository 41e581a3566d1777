package com.weldedor.android.xmediator.core.internal

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Reads the IAB consent keys of the app's default preferences for each listener when it is added,
 * and again for all listeners whenever the preferences change.
 */
internal class ConsentReader(override val context: Context, private val scope: CoroutineScope) : ContextHolder {
    /**
     * Opened lazily, on first use rather than at construction.
     */
    val preferences: Lazy<SharedPreferences> = lazy(SharedPreferencesProvider(this))
    val tcString = AtomicReference<String?>(null)
    val additionalConsent = AtomicReference<String?>(null)
    val usPrivacy = AtomicReference<String?>(null)
    /**
     * -1 until a gdprApplies value is read.
     */
    val gdprApplies = AtomicInteger(-1)

    private val listeners = CopyOnWriteArrayList<ConsentListener>()

    // Kept in a field: SharedPreferences holds its change listeners only weakly.
    private val changeListener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ ->
        listeners.forEach { read(it) }
    }

    fun addListener(listener: ConsentListener) {
        // The preference listener is registered once, when the first listener is added.
        if (listeners.isEmpty()) preferences.value.registerOnSharedPreferenceChangeListener(changeListener)
        listeners.add(listener)
        // Each new listener gets the current values at once, not only later changes.
        read(listener)
    }

    private fun read(listener: ConsentListener) {
        // Reads are launched in the scope, so listeners are told asynchronously.
        scope.launch { ConsentPreferencesReader(this@ConsentReader, listener).read() }
    }
}
