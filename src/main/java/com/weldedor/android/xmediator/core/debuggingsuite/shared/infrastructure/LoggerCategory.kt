/*
 * Log category for debugging suite messages. Each read builds a new Category.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure

import com.drabenex.xmediator.core.utils.logging.Category

internal val Category.Companion.debuggingSuite: Category
    get() = Category("DEBUGGING-SUITE")
