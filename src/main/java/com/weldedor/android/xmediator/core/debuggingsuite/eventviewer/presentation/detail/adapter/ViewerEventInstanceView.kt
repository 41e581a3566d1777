/*
 * Renders one event instance as a horizontal row. The constructor inflates the row's layout into
 * this view, and show fills its network logo, network name, eCPM text and status chip from a
 * ViewerEventInstanceUI.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.drabenex.xmediator.core.R
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail.ViewerEventInstanceUI
import com.weldedor.android.xmediator.core.debuggingsuite.shared.view.RemoteImageView
import com.weldedor.android.xmediator.core.debuggingsuite.shared.view.setNetworkImageUrlByName
import com.weldedor.android.xmediator.core.debuggingsuite.utils.toPx

internal class ViewerEventInstanceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) :
    LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Inflating with this view as root attaches the layout's children directly to this
        // LinearLayout, so the horizontal orientation and vertical centering set above apply to
        // them.
        View.inflate(context, R.layout.com_weldedor_layout_viewer_event_instance_view, this)
        // Only vertical padding is added, converted by toPx from 4; horizontal padding stays zero.
        setPadding(0, 4.toPx(), 0, 4.toPx())
    }

    /**
     * Can be called repeatedly to rebind the same view, and each call looks up the child views by
     * id again instead of caching them.
     */
    fun show(instance: ViewerEventInstanceUI) {
        findViewById<RemoteImageView>(R.id.networkImage).setNetworkImageUrlByName(instance.networkName)
        findViewById<TextView>(R.id.networkName).text = instance.networkName
        // The eCPM value is passed as a format argument to the string resource, so how it appears
        // depends on that resource's placeholder.
        findViewById<TextView>(R.id.ecpm).text = context.getString(R.string.com_weldedor_string_ecpm, instance.ecpm)
        findViewById<TextView>(R.id.statusChip).text = instance.statusText
        // statusColor is resolved as a color resource id through ContextCompat, so it must name an
        // existing color resource or getColor throws.
        findViewById<TextView>(R.id.statusChip)
            .setTextColor(ContextCompat.getColor(context, instance.statusColor))
    }
}
