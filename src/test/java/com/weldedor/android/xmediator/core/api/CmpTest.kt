/*
 * Checks the consent-management automation in two ways. Through the public start path, the
 * gathered consent must appear in the init request and the privacy form must then open without
 * error. Through the coordinator and provider service directly, a missing provider class or a
 * failed requirements update must be saved as the automation result, and a service without a
 * provider must refuse the privacy form.
 */
package com.weldedor.android.xmediator.core.api

import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.domain.cmp.CMPError
import com.drabenex.xmediator.core.domain.cmp.CMPProviderService
import com.weldedor.android.xmediator.core.SdkTestSupport
import com.weldedor.android.xmediator.core.internal.CMPAutomationResult
import com.weldedor.android.xmediator.core.internal.CmpConsentCoordinator
import com.weldedor.android.xmediator.core.internal.CmpProviderLoader
import com.weldedor.android.xmediator.core.internal.ConsentRepository
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.google.android.ump.ConsentInformation as UmpConsentInformation

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class CmpTest {
    @Test
    fun cmpAutomationGathersConsentBeforeTheInitRequestAndThePrivacyFormShows() {
        // Automation is switched on through the consent information before the start, because the
        // start runs it and the init request must carry its result.
        XMediatorAds.setConsentInformation(ConsentInformation(isCMPAutomationEnabled = true))
        val activity = SdkTestSupport.activity()
        SdkTestSupport.start(activity)
        // The first recorded init request is used; the substring match depends on the exact key
        // order and values of the serialized cmp_result.
        val init = SdkTestSupport.server.requests().first { it.path().endsWith("xmediator/init") }.body()
        assertTrue(init, init.contains("\"cmp_result\":{\"status\":1,\"provider_name\":\"UMP\",\"provider_version\":\"23.6.0.0\",\"can_request_ads\":true}"))

        assertTrue(XMediatorAds.CMPProvider.isPrivacyFormAvailable())
        var result: Result<CMPError?>? = null
        // The callback's argument is wrapped in a Result so that a null error, which means
        // success, can be told apart from no callback yet.
        XMediatorAds.CMPProvider.showPrivacyForm(activity) { result = Result.success(it) }
        SdkTestSupport.awaitMain { result != null }
        assertNull(result!!.getOrThrow())
    }

    @Test
    fun withoutAProviderClassOrAConsentUpdateTheAutomationSavesWhyAndThePrivacyFormFails() {
        val activity = SdkTestSupport.activity()
        val consentRepository = ConsentRepository()
        val coordinator = CmpConsentCoordinator(CmpProviderLoader, consentRepository)
        // Runs the coordinator on an IO coroutine and pumps the main looper until the job
        // completes, so main-thread work the automation posts can run; returns what the repository
        // then holds.
        fun automation(provider: Boolean): CMPAutomationResult? {
            val job = CoroutineScope(Dispatchers.IO).launch {
                // The call without a third argument is the one the later assertion expects to find
                // UMP; passing null gives no provider class, expected as InvalidClassName with no
                // name, version or ads flag.
                if (provider) coordinator.runAutomation(WeakReference(activity), activity.application)
                else coordinator.runAutomation(WeakReference(activity), activity.application, null)
            }
            SdkTestSupport.awaitMain { job.isCompleted }
            return consentRepository.cmpAutomationResult()
        }
        assertEquals(CMPAutomationResult(CMPAutomationResult.Status.InvalidClassName, null, null, null), automation(provider = false))

        // A service built with null has no provider: the form is unavailable, and showing it must
        // call back ProviderNotFound before the call returns, since error is checked without
        // waiting.
        val service = CMPProviderService(null)
        assertFalse(service.isPrivacyFormAvailable())
        var error: CMPError? = null
        service.showPrivacyForm(activity) { error = it }
        assertEquals(CMPError.ProviderNotFound, error)

        // UNKNOWN makes the requirements update fail; the finally restores REQUIRED even if the
        // assertion fails, because this status is set through a static call and outlives the test.
        UmpConsentInformation.setStatus(UmpConsentInformation.ConsentStatus.UNKNOWN)
        try {
            assertEquals(CMPAutomationResult(CMPAutomationResult.Status.RequirementsUpdateFailed, "UMP", "23.6.0.0", false), automation(provider = true))
        } finally {
            UmpConsentInformation.setStatus(UmpConsentInformation.ConsentStatus.REQUIRED)
        }
    }
}
