/*
 * Detects screenshots while a fullscreen ad is shown. ScreenshotDetector registers a
 * ContentObserver on the external images collection in start, and the observer checks each changed
 * URI against path patterns. The first match while handled is false logs an error with the
 * detector and sets handled, so later matches are ignored. stop unregisters the observer and
 * clears the session.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal class MediaStoreObserver(
    private val listener: ScreenshotDetector,
    handler: Handler?
) : ContentObserver(handler) {

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        super.onChange(selfChange, uri)
        XMediatorLogger.info(Category.screenshotDetection, ContentChangeLogMessage(selfChange, uri))

        // A null uri is logged but never checked.
        uri?.let {
            with(listener) {
                val uriPath = uri.path.orEmpty()
                if (!handled && (uri.lastPathSegment?.contains("screenshot", true) == true || uriPath.contains("screenshot", true) || uriPath.contains("/external/images/media/", true))) {
                    XMediatorLogger.error(Category.screenshotDetection, ScreenshotInfoMessage(listener))
                    onScreenshotDetected()
                }
            }
        }
    }

    private class ContentChangeLogMessage(private val selfChange: Boolean, private val uri: Uri?) : Function0<String> {
        override fun invoke(): String = "ContentResolver: onChange: $uri selfChange: $selfChange"
    }
}

/**
 * Watches the media store while a fullscreen ad is shown, and logs a screenshot taken meanwhile
 * once, with the ad's [session].
 */
internal class ScreenshotDetector(
    private val activity: Activity,
    private val visibilityManager: AppVisibilityState,
) {
    var session: FullscreenScreenshotReport? = null
    var handled = false
    /**
     * onChange is dispatched on the main looper, so handled is read and set there.
     */
    private val observer = MediaStoreObserver(this, Handler(Looper.getMainLooper()))

    fun start(placementId: String, adType: AdType, loadResult: InternalLoadResult) {
        session = FullscreenScreenshotReport(placementId, adType, loadResult)
        // Passing true also delivers changes to URIs beneath the images collection.
        activity.contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer)
    }

    fun stop() {
        activity.contentResolver.unregisterContentObserver(observer)
        session = null
    }

    fun onScreenshotDetected() {
        handled = true
    }
}
