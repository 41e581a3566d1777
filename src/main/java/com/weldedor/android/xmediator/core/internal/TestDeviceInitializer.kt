/*
 * Turns on local logging for test devices. init enables logs when the stored settings mark a test
 * device. load derives new settings from the init response, persists them, and enables logs if
 * they ask for it. The forceTestDevice toggle sets both flags to true.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.logging.appenders.LocalLoggingAppender

/**
 * @suppress
 */
internal class TestDeviceInitializer(
    private val testDeviceSettingsRepository: TestDeviceSettingsRepository
) : LocalLogsService {

    override suspend fun init() {
        if (testDeviceSettingsRepository.isTestDevice()) {
            enableLocalLogs()
        }
    }

    override suspend fun load(initResponse: InitResponse2) {
        val testDeviceSettings = TestDeviceSettings(
            isTestDevice = initResponse.isTestDevice || XMediatorToggles.forceTestDevice,
            enableLocalLogs = initResponse.enableLocalLogs || XMediatorToggles.forceTestDevice
        )

        // Persisting lets a later init act on isTestDevice before any new response arrives.
        testDeviceSettingsRepository.save(testDeviceSettings)

        if (testDeviceSettings.enableLocalLogs) {
            enableLocalLogs()
        }
    }

    private fun enableLocalLogs() {
        // The logger keeps one local appender, so enabling twice adds nothing.
        XMediatorLogger.addLoggingAppender(LocalLoggingAppender())
    }
}
