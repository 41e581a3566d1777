/*
 * Mutable record of a view's class name, parent class name and content description, each
 * defaulting to null.
 */
package com.weldedor.android.xmediator.core.internal

internal data class ObstructingViewInfo(
    var className: String? = null,
    var parentClassname: String? = null,
    var contentDescription: String? = null,
)
