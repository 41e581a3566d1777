/*
 * Banner contract that exposes its adapter holder and container view, attaches a view and destroys
 * itself.
 */
package com.weldedor.android.xmediator.core.internal;

import android.view.View;
import android.view.ViewGroup;

/**
 * Banner Ad interface
 */
public interface BannerAd {
    AdViewHolder getAdapter();
    ViewGroup getView();
    void destroy();
    void attachView(View view);
}
