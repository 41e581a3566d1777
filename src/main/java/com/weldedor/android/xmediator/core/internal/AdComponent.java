package com.weldedor.android.xmediator.core.internal;

public interface AdComponent {
    /**
     * Exposes the component's InternalLoadResult through getLoadResult.
     */
    InternalLoadResult getLoadResult();
}
