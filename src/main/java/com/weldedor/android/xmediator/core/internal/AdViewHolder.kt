package com.weldedor.android.xmediator.core.internal

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The view a banner hands to the app; the adapter's view is placed inside it.
 */
internal class AdViewHolder(context: Context) : FrameLayout(context), Viewable {
    /**
     * Hidden until the view is attached and shown.
     */
    override val beingShownFlow = MutableStateFlow(ViewVisibility.Hidden)

    /** The share of the view on screen at the last check, in percent. */
    private var visiblePercent = 0

    val obstructingViewInfo: String get() = "visible area $visiblePercent%"

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateShown()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A detached view is always Hidden, whatever isShown says.
        beingShownFlow.value = ViewVisibility.Hidden
    }

    // Called when this view or one of its ancestors changes visibility.
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // isShown also checks every ancestor's visibility.
        updateShown()
    }

    private fun updateShown() {
        beingShownFlow.value = if (isAttachedToWindow && isShown) ViewVisibility.Shown else ViewVisibility.Hidden
    }

    override fun visibleState(minVisibleArea: Int): BannerState {
        // A zero-size view returns here, which also keeps the division below away from zero.
        if (!isShown || width == 0 || height == 0) return BannerState.None
        val rect = Rect()
        // Integer percent, rounded down. Example: a 300x250 view with a 300x125 visible rect gives
        // 37500*100/75000 = 50; no visible rect gives 0.
        visiblePercent = if (getGlobalVisibleRect(rect)) rect.width() * rect.height() * 100 / (width * height) else 0
        // A share equal to minVisibleArea counts as reaching it.
        return if (visiblePercent >= minVisibleArea) BannerState.BackgroundState else BannerState.ForegroundState
    }
}
