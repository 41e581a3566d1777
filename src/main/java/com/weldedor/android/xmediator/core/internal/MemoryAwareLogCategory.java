/*
 * Holds the shared logging category used to tag memory-aware messages.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

public final class MemoryAwareLogCategory {
    public static final Category tag = new Category("MEMORY-AWARE");
}
