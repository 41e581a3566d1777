package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable;

/**
 * Tracks the loadable and its result.
 */
public interface LoadableAdapter extends AdComponent {
    Loadable getLoadable();
    void setLoadable(Loadable loadable, InternalLoadResult loadResult);
    Loadable getCurrentLoadable();
}
