package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

public final class ArCacheStatusLogCategory {
   /**
    * Log category constant, built once at class load.
    */
   public static final String TAG = Category.constructor_impl("AR-CACHE-STATUS");
}
