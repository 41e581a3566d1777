/*
 * Exposes one shared category constant that tags banner debug log output.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

/**
 * Categories for logging purposes
 */
public final class BannerLogCategory {
    public static final Category tag = new Category("BANNER-DEBUG");
}
