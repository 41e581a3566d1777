package com.weldedor.android.xmediator.core.internal

import android.content.Context

/**
 * Gives access to a context without naming where it comes from.
 */
interface ContextHolder {
    val context: Context
}
