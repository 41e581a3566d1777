package com.weldedor.android.xmediator.core.internal

import android.app.Application
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build

/**
 * DeviceHardwareInfoProvider provides device information.
 * Different fields are returned depending on the InfoLevel. You can ask for the info Level
 * you need for each call and if UNSET is given then the 'defaultInfoLevel' is used.
 *
 * Width, height, density and orientation are read from the current Application resources
 * on each call, so they reflect configuration changes.
 */
internal class DeviceHardwareInfoProvider(
    private val defaultInfoLevel: InfoLevel = InfoLevel.HIGH,
) : NetworkInfoSource {
    /**
     * Null until attach and again after close. While null, the display fields fall back
     * to 0 and portrait.
     */
    private var resources: Resources? = null

    override fun collectInfo(infoLevel: InfoLevel): Map<String, Any> {
        // UNSET is resolved here, once. If defaultInfoLevel is itself UNSET, its ordinal of 4
        // passes both level checks below and the full set is reported.
        val actualInfoLevel = if (infoLevel == InfoLevel.UNSET) {
            defaultInfoLevel
        } else {
            infoLevel
        }

        // Reported at every level, NONE included.
        val defaultData: Map<String, Any> = mapOf(
            NetworkInfoKey.HARDWARE_MANUFACTURER.toLowercaseName() to Build.MANUFACTURER,
            NetworkInfoKey.HARDWARE_MODEL.toLowercaseName() to Build.MODEL,
            NetworkInfoKey.HARDWARE_BRAND.toLowercaseName() to Build.BRAND,
        )

        val displayMetrics = resources?.displayMetrics
        val densityDpi: Int = displayMetrics?.densityDpi ?: 0
        val width: Int = displayMetrics?.widthPixels ?: 0
        val height: Int = displayMetrics?.heightPixels ?: 0
        val orientation: Int? = resources?.configuration?.orientation
        // Relies on InfoLevel declaration order: ordinal 2 and above adds display data, and 3 and
        // above also adds build details.
        val isHigh = actualInfoLevel.ordinal >= 2
        // Width and height are reported in portrait terms. A landscape reading of 2400x1080 gives
        // width 1080 and height 2400. A null orientation counts as portrait, and any other
        // non-portrait value counts as landscape.
        val highData = if (isHigh) {
            mapOf(
                NetworkInfoKey.HARDWARE_DENSITY_DPI.toLowercaseName() to densityDpi,
                NetworkInfoKey.HARDWARE_PIXELS_WIDTH.toLowercaseName() to
                    if (orientation == null || orientation == Configuration.ORIENTATION_PORTRAIT) {
                        width
                    } else {
                        height
                    },
                NetworkInfoKey.HARDWARE_PIXELS_HEIGHT.toLowercaseName() to
                    if (orientation == null || orientation == Configuration.ORIENTATION_PORTRAIT) {
                        height
                    } else {
                        width
                    },
                NetworkInfoKey.HARDWARE_ORIENTATION.toLowercaseName() to
                    if (orientation == null || orientation == Configuration.ORIENTATION_PORTRAIT) {
                        "portrait"
                    } else {
                        "landscape"
                    },
            )
        } else {
            emptyMap()
        }

        // Ordinal 3 is HIGH, which adds build details on top of display data. MEDIUM gets display
        // data only, and LOW and NONE get just the three base fields.
        val isFull = actualInfoLevel.ordinal >= 3
        val fullData = if (isFull) {
            mapOf(
                NetworkInfoKey.HARDWARE_DEVICE.toLowercaseName() to Build.DEVICE,
                NetworkInfoKey.HARDWARE_BOARD.toLowercaseName() to Build.BOARD,
                NetworkInfoKey.HARDWARE_TYPE.toLowercaseName() to Build.TYPE,
                NetworkInfoKey.HARDWARE_TAGS.toLowercaseName() to Build.TAGS,
                NetworkInfoKey.HARDWARE_HOST.toLowercaseName() to Build.HOST,
                NetworkInfoKey.HARDWARE_PRODUCT.toLowercaseName() to Build.PRODUCT,
                NetworkInfoKey.HARDWARE_DISPLAY.toLowercaseName() to Build.DISPLAY,
                NetworkInfoKey.HARDWARE_HWD.toLowercaseName() to Build.HARDWARE,
            )
        } else {
            emptyMap()
        }

        // On a key clash the later map wins.
        return defaultData + highData + fullData
    }

    /**
     * A second attach replaces the stored resources. Display data reads them again on the next
     * collectInfo.
     */
    override fun attach(application: Application) {
        // Store the Application Resources so that we can dynamically get display information from it
        resources = application.resources
    }

    override fun close() {
        // Later calls still succeed but report zeroed display data and portrait.
        resources = null
    }
}
