/*
 * Builds a mutable loader entry from a Loadable, its load result and a completion callback.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable;

public interface LoadableFactory {
    MutableLoadableEntry createLoader(Loadable loadable, InternalLoadResult loadResult, LoadCallback loadCallback);
}
