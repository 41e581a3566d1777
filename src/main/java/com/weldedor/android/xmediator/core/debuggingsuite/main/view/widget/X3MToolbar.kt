/*
 * A platform Toolbar whose close icon runs whatever action was last set.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.main.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Toolbar

/**
 * The debugging suite's title bar, with a back button.
 */
internal class X3MToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : Toolbar(context, attrs) {

    fun setNavigationAction(action: () -> Unit) {
        setNavigationIcon(android.R.drawable.ic_menu_close_clear_cancel)
        // Each call replaces the earlier listener, so only the last action runs.
        setNavigationOnClickListener { action() }
    }
}
