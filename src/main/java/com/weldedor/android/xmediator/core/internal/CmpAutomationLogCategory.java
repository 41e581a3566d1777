/*
 * Holds the shared logging category used to tag CMP automation messages.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

public final class CmpAutomationLogCategory {
    public static final Category tag = new Category("CMP-AUTOMATION");
}
