/*
 * Takes one UMPRequester through four consent requests, changing ConsentInformation's status
 * between them so that each request ends a different way. After every request it checks that the
 * completion callback ran exactly once. At the end it checks that resetConsent clears both GDPR
 * flags.
 */
package com.welvitix

import android.os.Looper
import com.google.android.ump.ConsentInformation
import com.weldedor.android.xmediator.core.SdkTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class UMPRequesterTest {
    @Test
    fun requestConsentEndsInExactlyOneOnCompleteWhetherTheFormShowsIsSkippedOrFails() {
        val requester = UMPRequester.createInstance().apply { setActivity(SdkTestSupport.activity()) }
        // Before any request, GDPR is reported as not applying.
        assertFalse(requester.GDPRApplies())
        var completions = 0
        // The helper waits for the counter to rise, then idles the main looper so that any
        // duplicate completion queued there runs before the count is compared with before + 1.
        fun requestConsent(showAlways: Boolean) {
            val before = completions
            requester.requestConsent({ completions++ }, showAlways)
            SdkTestSupport.awaitMain { completions > before }
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(before + 1, completions)
        }

        requestConsent(showAlways = false) // consent required: the form shows and is dismissed
        // After the first request, both GDPR flags must be true.
        assertTrue(requester.GDPRApplies() && requester.GDPRConsentState())
        requestConsent(showAlways = false) // consent obtained: the form is skipped
        ConsentInformation.setStatus(ConsentInformation.ConsentStatus.NOT_REQUIRED)
        requestConsent(showAlways = true) // no form available
        ConsentInformation.setStatus(ConsentInformation.ConsentStatus.UNKNOWN)
        requestConsent(showAlways = false) // the consent update fails

        // resetConsent's work is idled on the main looper before the flags are read.
        requester.resetConsent()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(requester.GDPRApplies() || requester.GDPRConsentState())
    }
}
