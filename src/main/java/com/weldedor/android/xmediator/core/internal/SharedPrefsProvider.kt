/*
 * Supplies the app's private SharedPreferences file, named after the package plus a "_preferences"
 * suffix. It resolves the file from the holder's application context on each call.
 */
package com.weldedor.android.xmediator.core.internal

import android.content.Context
import android.content.SharedPreferences

internal class SharedPrefsProvider(private val owner: ContextHolder) : () -> SharedPreferences {
    override fun invoke(): SharedPreferences {
        return owner.context.applicationContext.getSharedPreferences(
            "${owner.context.applicationContext.packageName}_preferences",
            Context.MODE_PRIVATE
        )
    }

}
