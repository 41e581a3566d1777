/*
 * Checks the start call's outcomes in order within one process: an unknown app key fails the
 * request, the known key then succeeds, repeating it returns an equal result, and a different key
 * after a success is refused as a re-init.
 */
package com.weldedor.android.xmediator.core.api

import com.drabenex.xmediator.core.api.entities.InitResult
import com.weldedor.android.xmediator.core.SdkTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class XMediatorAdsStartTest {
    @Test
    fun startWithFailsForAnUnknownAppKeyThenSucceedsAndReportsTheSameSuccessAgain() {
        val activity = SdkTestSupport.activity()
        // The failed start must leave the SDK startable, which the next call relies on.
        assertEquals(InitResult.Error.RequestFailed, SdkTestSupport.start(activity, "unknown-app-key"))

        val success = SdkTestSupport.start(activity)
        assertTrue(success is InitResult.Success)
        assertTrue(SdkTestSupport.server.requests().any { it.path().endsWith("xmediator/init") && it.body().contains(SdkTestSupport.APP_KEY) })

        // Equality, not identity: a repeat start with the same key reports a result equal to the
        // first success.
        assertEquals(success, SdkTestSupport.start(activity))
        assertEquals(InitResult.Error.ReInit, SdkTestSupport.start(activity, "another-app-key"))
    }
}
