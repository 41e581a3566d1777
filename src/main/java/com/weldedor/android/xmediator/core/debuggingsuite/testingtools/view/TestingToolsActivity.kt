/*
 * Shows the testing tools that AppContainer's service returns, labelled from each tool's string
 * resource. A tapped row opens its tool with this activity as context.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.testingtools.view

import android.app.Activity
import android.os.Bundle
import com.drabenex.xmediator.core.R
import com.weldedor.android.xmediator.core.debuggingsuite.shared.view.RowsAdapter
import com.weldedor.android.xmediator.core.debuggingsuite.shared.view.setUpListScreen
import com.weldedor.android.xmediator.core.debuggingsuite.shared.view.textRow
import com.weldedor.android.xmediator.core.debuggingsuite.testingtools.domain.TestingTool
import com.weldedor.android.xmediator.core.internal.AppContainer

/**
 * The networks' own testing tools that this app has; a row opens its tool.
 */
class TestingToolsActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The label comes from displayNameResource, so it follows the device's locale.
        val adapter = RowsAdapter { row -> textRow(getString((row as TestingTool).displayNameResource)) }
        // position indexes the rows that were set at creation.
        setUpListScreen(getString(R.string.com_weldedor_string_testing_tools), adapter).setOnItemClickListener { _, _, position, _ ->
            (adapter.getItem(position) as TestingTool).open(this)
        }
        // Read once, synchronously, in onCreate. The list does not refresh until the activity is
        // created again.
        adapter.rows = AppContainer.testingToolsService.fetchTestingTools()
    }
}
