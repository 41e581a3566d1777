package com.weldedor.android.xmediator.core.debuggingsuite.testingtools.domain.repository

import com.weldedor.android.xmediator.core.debuggingsuite.testingtools.domain.TestingTool

/** Every testing tool the suite knows; the service keeps those of the app's networks. */
internal class TestingToolsRepository {
    /**
     * A new list on each call; a tool must be listed here for the service to offer it.
     */
    fun get(): List<TestingTool> = listOf(
        TestingTool.MaxTestingTool,
        TestingTool.FairBidTestingTool,
        TestingTool.LevelPlayTestingTool,
        TestingTool.GoogleTestingTool,
    )
}
