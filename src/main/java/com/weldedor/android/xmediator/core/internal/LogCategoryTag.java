/*
 * Log category constant that labels notifier log output.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

public final class LogCategoryTag {
    public static final Category TAG = new Category("NOTIFIER");
}
