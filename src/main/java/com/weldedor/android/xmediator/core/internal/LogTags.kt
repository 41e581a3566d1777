/*
 * Log categories for initialization, network pre-initialization and session messages; two of them
 * are created here by name.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category

/** Categories of the start-up logs. */
internal object LogTags {
    val tag = Category.initialization
    val networkPreInit = Category("NETWORK-PRE-INIT")
    val category = Category("SESSION")
}
