/*
 * Sets consent and user properties through the public API and writes the IAB values a CMP would
 * store in default shared preferences. It then starts the SDK and checks that ConsentUtils reads
 * those values back and follows a later preference change. It also checks that the init and
 * waterfall requests carry the consent and user fields, and the waterfall also the IAB fields.
 */
package com.weldedor.android.xmediator.core.api

import android.preference.PreferenceManager
import android.util.Base64
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.UserProperties
import com.weldedor.android.xmediator.core.SdkTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** One test: the SDK keeps one consent reader per process, on the application of its start. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ConsentTest {
    @Test
    fun consentUserPropertiesAndTheCmpsIabValuesAreKeptReadAndSentWithTheRequests() {
        val consent = ConsentInformation(hasUserConsent = true, doNotSell = false, isChildDirected = false)
        XMediatorAds.setConsentInformation(consent)
        XMediatorAds.setUserProperties(UserProperties("user-42", CustomProperties(mapOf("level" to "7"))))
        // assertSame: the getter must return the very instance that was set.
        assertSame(consent, XMediatorAds.getConsentInformation())
        // What a CMP wrote: a TC string whose core segment consents to vendor 2 of 2 (bit field from bit 230)
        val activity = SdkTestSupport.activity()
        // The same string is later expected verbatim from getTcString and inside the waterfall
        // body, so it must not be padded or wrapped.
        val tcString = Base64.encodeToString(ByteArray(30).also { it[28] = 0x11 }, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("IABTCF_gdprApplies", 1)
            .putString("IABTCF_TCString", tcString).putString("IABTCF_AddtlConsent", "2~1.35")
            .putString("IABUSPrivacy_String", "1YNN").apply()

        SdkTestSupport.start(activity)
        // The reads may finish after the start returns, so the test waits for them; the 1 matches
        // the int written above.
        SdkTestSupport.awaitMain { ConsentUtils.getUsPrivacyString() != null && ConsentUtils.getGdprApplies() == 1 }
        assertEquals(listOf(tcString, "2~1.35", "1YNN"), listOf(ConsentUtils.getTcString(), ConsentUtils.getAcString(), ConsentUtils.getUsPrivacyString()))
        // Expected per the strings written: in the TC string vendor 1 is not consented and vendor
        // 2 is; in the AC string 35 is consented and 2 is not.
        assertEquals(listOf(false, true, true, false), listOf(ConsentUtils.hasTcConsent(1), ConsentUtils.hasTcConsent(2), ConsentUtils.hasAcConsent(35), ConsentUtils.hasAcConsent(2)))
        // an AC string without a known version clears the vendors of the earlier one
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("IABTCF_AddtlConsent", "").apply()
        // null, not false: after the AC string is cleared, the lookup gives no answer rather than
        // a refusal.
        SdkTestSupport.awaitMain { ConsentUtils.hasAcConsent(35) == null }

        // This load only serves to produce the waterfall request checked below; the wait ends once
        // the request is recorded, not at a load result.
        XMediatorAds.Interstitial.load("interstitial-1")
        SdkTestSupport.awaitMain { SdkTestSupport.server.requests().any { it.path().endsWith("/waterfall") } }
        // Both request kinds must carry the same consent and user fields; the matches rely on the
        // serialized key order.
        for (path in listOf("xmediator/init", "/waterfall")) {
            val body = SdkTestSupport.server.requests().first { it.path().endsWith(path) }.body()
            assertTrue(body, body.contains("\"has_user_consent\":true,\"do_not_sell\":false"))
            assertTrue(body, body.contains("\"app_user_id\":\"user-42\"") && body.contains("\"level\":\"7\""))
        }
        val waterfall = SdkTestSupport.server.requests().first { it.path().endsWith("/waterfall") }.body()
        // Only the waterfall body is checked for the IAB fields, with the TC string and US privacy
        // string exactly as written.
        assertTrue(waterfall, waterfall.contains("\"gdpr_applies\":1,\"consent_string\":\"$tcString\",\"us_privacy_string\":\"1YNN\""))
    }
}
