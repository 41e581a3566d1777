/*
 * Reports the current WebView package's name and version as a two-entry map keyed by
 * NetworkInfoKey names. It only yields data between attach and close, because collectInfo uses the
 * stored Application as its context. Before attach, after close, or on an exception, the result is
 * an empty map.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Application
import androidx.webkit.WebViewCompat
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal class WebViewInfoProvider : NetworkInfoSource {

    private var application: Application? = null

    override fun attach(application: Application) {
        this.application = application
    }

    /**
     * Dropping the application reference makes later collectInfo calls return an empty map.
     */
    override fun close() {
        application = null
    }

    override fun collectInfo(infoLevel: InfoLevel): Map<String, Any?> {
        val context = application
        // Copying the field to a local lets the null check and smart cast hold even if close runs
        // in between.
        return if (context == null) {
            emptyMap()
        } else {
            try {
                val webViewPackage = WebViewCompat.getCurrentWebViewPackage(context)
                // A null package still yields both keys, each with the value unknown.
                val webViewPackageName = webViewPackage?.packageName ?: "unknown"
                val webViewVersionName = webViewPackage?.versionName ?: "unknown"
                mapOf(
                    NetworkInfoKey.WEB_VIEW_PACKAGE_NAME.toLowercaseName() to webViewPackageName,
                    NetworkInfoKey.WEB_VIEW_PACKAGE_VERSION.toLowercaseName() to webViewVersionName,
                )
            } catch (ex: Exception) {
                // The exception is logged as a warning, and callers get an empty map instead of
                // the failure.
                XMediatorLogger.warning(Category.default, WebViewInfoError(ex))
                emptyMap()
            }
        }
    }

}
