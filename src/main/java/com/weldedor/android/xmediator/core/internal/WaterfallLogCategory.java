package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

public final class WaterfallLogCategory {
    /**
     * Tag for general waterfall logs. arTag is a separate WATERFALL-AR category.
     */
    public static final String tag = Category.constructor_impl("WATERFALL");

    public static final String arTag = Category.constructor_impl("WATERFALL-AR");
}
