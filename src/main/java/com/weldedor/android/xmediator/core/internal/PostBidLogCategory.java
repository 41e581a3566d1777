/*
 * Holds the shared logging category used to tag post-bid messages.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

public final class PostBidLogCategory {
    public static final Category tag = new Category("POSTBID");
}
