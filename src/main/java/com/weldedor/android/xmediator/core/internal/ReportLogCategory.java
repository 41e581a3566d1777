/*
 * Holds the shared logging category used to tag reporting messages.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

public final class ReportLogCategory {
    public static final Category tag = new Category("REPORT");
}
