/*
 * Holds an app visibility state given at construction as a read-only property.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.banner.AppVisibilityState

internal class AppVisibilityHolder(
    appVisibilityState: AppVisibilityState
) {
    val appVisibilityState: AppVisibilityState = appVisibilityState
}
