package com.weldedor.android.xmediator.core.internal

/**
 * Settings of the ad server's API. A host or a test sets the base URL in urlStorage before the SDK
 * starts; while none is set, BaseUrlResolver uses its default.
 */
object ApiConfig {
    val urlStorage = UrlStorage()

    class UrlStorage {
        // Volatile, so a URL set on one thread is seen by others without a lock.
        @Volatile
        private var url: String? = null

        fun baseUrl(): String? = url

        // Null clears it, so BaseUrlResolver falls back to its default.
        fun setBaseUrl(url: String?) {
            this.url = url
        }
    }
}
