/*
 * Single callback that signals a load has finished, passing no result.
 */
package com.weldedor.android.xmediator.core.internal;

public interface LoadCallback {
    void onFinished();
}
