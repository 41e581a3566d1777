/*
 * Opens private SharedPreferences from the application context on each call, named after the
 * package, such as com.example.app_preferences.
 */
package com.weldedor.android.xmediator.core.internal

import android.content.Context
import android.content.SharedPreferences

class SharedPreferencesProvider(private val contextHolder: ContextHolder) : () -> SharedPreferences {
    override fun invoke(): SharedPreferences {
        return contextHolder.context.applicationContext.getSharedPreferences(
            "${contextHolder.context.applicationContext.packageName}_preferences", Context.MODE_PRIVATE
        )
    }
}
