package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

/**
 * Categories for logging purposes
 */
public final class BannerLogCategory {
    /**
     * Logging category for banner debug output.
     */
    public static final String tag = Category.constructor_impl("BANNER-DEBUG");
}
