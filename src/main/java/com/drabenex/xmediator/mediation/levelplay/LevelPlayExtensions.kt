package com.drabenex.xmediator.mediation.levelplay

import android.content.Context
import com.ironsource.mediationsdk.IronSource

/** The testing tools' entry: LevelPlay's integration test suite (enabled by the init param). */
fun openIntegrationTestSuite(context: Context) {
    // Init sets the "is_test_suite" metadata only when the test-suite flag is on.
    IronSource.launchTestSuite(context)
}
