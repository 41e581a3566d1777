/*
 * Custom horizontal row that shows the header of one placement in the detail list: placement id,
 * the age or date of its most recent event, the ad type icon, the network name and a colored
 * status chip. The constructor inflates the layout into the view and stores a holder of its child
 * views in the tag. show later reads that holder to bind an EventDetailHeaderUI.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.drabenex.xmediator.core.R
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail.EventDetailHeaderUI
import com.weldedor.android.xmediator.core.internal.AppContainer
import com.weldedor.android.xmediator.core.internal.SystemTimeClock
import java.text.SimpleDateFormat
import java.util.Locale

internal class EventDetailHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val dateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US)
    private val timeProvider: SystemTimeClock = AppContainer.timeProvider
    /**
     * Reads back the holder stored in the tag during init, so the tag must keep holding that
     * holder or this cast fails.
     */
    private val viewHolder: EventDetailHeaderViewHolder
        get() = tag as EventDetailHeaderViewHolder

    init {
        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL
        View.inflate(context, R.layout.com_weldedor_layout_list_item_detail_header_view, this)
        setBackgroundResource(R.drawable.com_weldedor_drawable_background_event_rounded_white_top)
        tag = EventDetailHeaderViewHolder(this)
    }

    fun show(header: EventDetailHeaderUI) {
        viewHolder.placementId.text = header.placementId
        // Prefers the relative time text from the clock; when that text is empty, the absolute
        // date in the fixed dd/MM/yyyy HH:mm:ss pattern with US locale is shown instead.
        viewHolder.date.text =
            timeProvider.calculateTimeDifference(context, header.timestamp).ifEmpty {
                dateFormat.format(header.timestamp)
            }
        viewHolder.image.setImageDrawable(ContextCompat.getDrawable(context, header.iconResId))
        viewHolder.networkName.text = header.networkName
        viewHolder.networkName.visibility = header.networkNameVisibility
        // The chip's text style comes from a style resource, and its label and background drawable
        // are resolved from resource ids again on each bind.
        TextViewCompat.setTextAppearance(viewHolder.statusChip, header.chipTextStyle)
        viewHolder.statusChip.text = context.getString(header.chipText)
        viewHolder.statusChip.background = ContextCompat.getDrawable(context, header.chipBackground)
    }

    internal class EventDetailHeaderViewHolder(val root: EventDetailHeaderView) {
        val placementId: TextView = root.findViewById(R.id.placementId)
        val date: TextView = root.findViewById(R.id.date)
        val image: ImageView = root.findViewById(R.id.image)
        val statusChip: TextView = root.findViewById(R.id.statusChip)
        val networkName: TextView = root.findViewById(R.id.networkName)
    }
}
