package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure

import com.drabenex.xmediator.core.utils.logging.Category

private val logCategory = Category("DEBUGGING-SUITE")

internal val Category.Companion.debuggingSuite: Category get() = logCategory
