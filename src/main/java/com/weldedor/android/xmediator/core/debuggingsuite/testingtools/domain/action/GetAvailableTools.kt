/*
 * Returns TestingToolsService.fetchTestingTools() unchanged. The main menu passes this action to
 * its view model.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.testingtools.domain.action

import com.weldedor.android.xmediator.core.debuggingsuite.testingtools.domain.TestingToolsService

internal class GetAvailableTools(private val testingToolsService: TestingToolsService) {
    fun execute() = testingToolsService.fetchTestingTools()
}
