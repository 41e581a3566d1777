/*
 * Chooses which testing tools to offer: those listed by the tools repository whose adapter class
 * name matches a configured partner and whose adapter class can be loaded.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.testingtools.domain

import com.weldedor.android.xmediator.core.debuggingsuite.report.domain.NetworkRepository
import com.weldedor.android.xmediator.core.debuggingsuite.testingtools.domain.repository.TestingToolsRepository

internal class TestingToolsService(
    private val networksRepository: NetworkRepository,
    private val toolsRepository: TestingToolsRepository
) {
    /**
     * Order follows toolsRepository.get(), and isAvailable runs only on partner matches; for
     * example, with partners for Max and Google, only those two tools reach the class-loading
     * check.
     */
    fun fetchTestingTools(): List<TestingTool> {
        val partnerClassnames = networksRepository.getPartners()
            .map { it.classname }
        return toolsRepository.get()
            .filter { testingTool ->
                partnerClassnames.contains(testingTool.classname)
            }
            .filter { it.isAvailable() }
    }

}
