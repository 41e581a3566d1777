/*
 * Holds the log category constant that tags cache status log lines.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

public final class ArCacheStatusLogCategory {
   public static final Category TAG = new Category("AR-CACHE-STATUS");
}
