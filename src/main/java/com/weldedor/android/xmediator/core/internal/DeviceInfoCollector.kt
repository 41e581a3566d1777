/*
 * Assembles a DeviceInfo record from values that a fixed set of info provider classes report
 * through AdapterRegistry, plus an xifa from XIfaProvider. Keys that no provider filled fall back
 * to per-field defaults, and the device type comes from the screen's physical diagonal. The
 * finished record is passed through the child-directed adjuster, and only the adjuster's output is
 * returned.
 */
package com.weldedor.android.xmediator.core.internal

import kotlin.math.pow
import kotlin.math.sqrt
import kotlin.reflect.KClass

internal class DeviceInfoCollector(
    val xifaProvider: XIfaProvider,
    val childDirectedClearProcessor: DeviceInfoAdjuster
) : DeviceInfoProvider {
    /**
     * xifaProvider.fetch is awaited while the record is built, after the registry values are
     * collected.
     */
    override suspend fun fetch(): DeviceInfo {
        val values =
            AdapterRegistry.collectInfo(
                DEVICE_INFO_PROVIDERS,
                InfoLevel.UNSET
            )

        val logger = AdapterRegistry.logger
        // A missing size or density reads as 0.
        val height = values.getValueOrDefault(NetworkInfoKey.HARDWARE_PIXELS_HEIGHT, 0)
        val width = values.getValueOrDefault(NetworkInfoKey.HARDWARE_PIXELS_WIDTH, 0)
        val denstityDPI = values.getValueOrDefault(NetworkInfoKey.HARDWARE_DENSITY_DPI, 0)
        // Screen diagonal in inches decides between tablet and phone
        val diagonalPX = (1.0 * width / denstityDPI).pow(2) + (1.0 * height / denstityDPI).pow(
            2
        )
        val diagonalInches = sqrt(diagonalPX)
        // A diagonal of exactly 7.0 counts as a tablet.
        val deviceType = if (diagonalInches >= 7.0) "tablet" else "phone"

        // An absent IFA becomes an empty string rather than null.
        val ifa = if (values.containsKey(NetworkInfoKey.ADS_IFA.toLowercaseName())) {
            values[NetworkInfoKey.ADS_IFA.toLowercaseName()] as String
        } else {
            ""
        }

        val deviceInfo = DeviceInfo(
            country = values.getValueOrDefault(NetworkInfoKey.SOFTWARE_COUNTRY, ""),
            carrier = values.getValueOrDefault(NetworkInfoKey.CARRIER, ""),
            userAgent = values.getValueOrDefault(NetworkInfoKey.SOFTWARE_USER_AGENT, ""),
            deviceType = deviceType,
            orientation = values.getValueOrDefault(NetworkInfoKey.HARDWARE_ORIENTATION, "portrait"),
            make = values.getValueOrDefault(NetworkInfoKey.HARDWARE_BRAND, ""),
            model = values.getValueOrDefault(NetworkInfoKey.HARDWARE_MODEL, ""),
            os = "android",
            osVersion = values.getValueOrDefault(NetworkInfoKey.SOFTWARE_OS_VERSION, "0"),
            osVersionRelease = values.getValueOrDefault(NetworkInfoKey.SOFTWARE_OS_VERSION_RELEASE, "0"),
            hardwareVersion = values.getValueOrDefault(NetworkInfoKey.HARDWARE_HWD, ""),
            height = height,
            width = width,
            ppi = denstityDPI,
            ifa = ifa,
            xifa = xifaProvider.fetch(),
            connectionType = values.getValueOrDefault(NetworkInfoKey.CONNECTION_TYPE, ""),
            memoryTotal = values.getValueOrDefault(NetworkInfoKey.MEMORY_TOTAL, -1),
            memoryFree = values.getValueOrDefault(NetworkInfoKey.MEMORY_FREE, -1),
            memoryThreshold = values.getValueOrDefault(NetworkInfoKey.MEMORY_THRESHOLD, -1),
            language = values.getValueOrDefault(NetworkInfoKey.SOFTWARE_LANGUAGE, ""),
            webViewPackage = values.getValueOrDefault(NetworkInfoKey.WEB_VIEW_PACKAGE_NAME, null),
            webViewVersion = values.getValueOrDefault(NetworkInfoKey.WEB_VIEW_PACKAGE_VERSION, null),
        )

        return childDirectedClearProcessor.restrictForChildDirected(deviceInfo)
    }

    private companion object {
        /**
         * The getter builds a new list on every access, and the classes reach collectInfo in the
         * order they are added here.
         */
        val DEVICE_INFO_PROVIDERS: List<KClass<*>>
            get() = buildList {
                add(SoftwareInfoProvider::class)
                add(CarrierInfoProvider::class)
                add(DeviceHardwareInfoProvider::class)
                add(DelegatingCollector::class)
                add(MemoryMetricsProvider::class)
                add(AnalyticsLogger::class)
                add(WebViewInfoProvider::class)
            }
    }
}
