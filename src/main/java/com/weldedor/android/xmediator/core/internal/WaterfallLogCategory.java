/*
 * Provides two logging categories: one for waterfall messages and a second tagged WATERFALL-AR.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

public final class WaterfallLogCategory {
    public static final Category tag = new Category("WATERFALL");

    public static final Category arTag = new Category("WATERFALL-AR");
}
