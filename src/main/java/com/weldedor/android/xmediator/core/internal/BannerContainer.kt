package com.weldedor.android.xmediator.core.internal

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.utils.XMediatorToggles
import kotlin.math.roundToInt

/**
 * Container for banner ads that holds the AdViewHolder and manages the ad view hierarchy.
 * The BannerAd interface implementation manages the low-level view operations.
 */
internal class BannerContainer(
    private val context: Context,
    bannerSize: Banner.Size
) : BannerAd {

    private var container: ViewGroup? = AdViewHolder(context)

    override fun getView(): ViewGroup? = container

    /**
     * This is captured once at construction, so getAdapter still returns the holder after destroy
     * nulls the container.
     */
    private val bannerView: AdViewHolder? = view as? AdViewHolder
    private var frame: FrameLayout? = FrameLayout(context)

    init {
        view?.apply {
            // Prevents descendants from receiving focus
            if (XMediatorToggles.isBannerBlockDescendantsFocusabilityEnabled) {
                // This applies only while the toggle is on. It is checked once at construction, so
                // later toggle changes do not affect existing containers.
                descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            }

            // Setup frame layout for adapter views
            val frameParams = FrameLayout.LayoutParams(
                dpToPx(bannerSize.width),
                dpToPx(bannerSize.height)
            ).apply { gravity = Gravity.CENTER_HORIZONTAL }

            // The frame is sized in pixels from the banner's dp size, e.g. 320x50 dp at density
            // 2.0 gives 640x100 px, and it is centered horizontally.
            addView(frame, frameParams)
        }
    }

    private fun dpToPx(dp: Int): Int = (dp * context.resources.displayMetrics.density).roundToInt()

    /**
     * Cleans up all resources associated with this banner container.
     * This method should be called when the banner container is no longer needed.
     */
    override fun destroy() {
        // The frame is cleared before the container so the adapter view and the frame are detached
        // before the references are dropped. After this, attachView does nothing.
        frame?.removeAllViews()
        container?.removeAllViews()
        frame = null
        container = null
    }

    /**
     * Returns the main AdViewHolder container.
     */
    override fun getAdapter(): AdViewHolder? = bannerView

    /**
     * Attaches a view to the internal frame container.
     */
    override fun attachView(view: View) {
        // The frame holds at most one adapter view, so any previous view is removed before the new
        // one is added.
        frame?.removeAllViews()
        frame?.addView(view)
    }
}
