/*
 * Holds the shared logging category used to tag API pacing messages.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

public final class ApiPacingLogCategory {
    public static final Category tag = new Category("API-PACING");
}
