/*
 * Finds the Crashlytics singleton by reflection on first access, so nothing breaks when that
 * library is absent. A lookup of setCustomKey(String, String) builds on the instance it finds.
 */
package com.weldedor.android.xmediator.core.internal

import java.lang.reflect.Method

/**
 * Bridge for Firebase Crashlytics integration
 */
class CrashlyticsBridge {

    internal val crashlyticsInstance: Lazy<Any?> = lazy(CrashlyticsLookup)

    private val setCustomKeyMethod: Method? by lazy {
        try {
            crashlyticsInstance.value?.let {
                it.javaClass.getMethod("setCustomKey", String::class.java, String::class.java)
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Calls the static getInstance; any exception, including a missing class, gives null instead.
     */
    private object CrashlyticsLookup : () -> Any? {
        override fun invoke(): Any? {
            return try {
                Class.forName("com.google.firebase.crashlytics.FirebaseCrashlytics")
                    .getMethod("getInstance")
                    .invoke(null)
            } catch (e: Exception) {
                null
            }
        }
    }
}
