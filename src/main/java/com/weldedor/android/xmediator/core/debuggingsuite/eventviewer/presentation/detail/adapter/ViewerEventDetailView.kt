/*
 * Custom vertical row that shows one entry of a placement's event history: its number, its name,
 * its dividers, a dashed line and the list of attempted instances. The constructor inflates the
 * layout and keeps a holder of child views in the tag. show binds an EventDetailHistoryUI, picks
 * the padding from the dashed line flag, and then rebuilds the instance rows through
 * showInstances.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drabenex.xmediator.core.R
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail.EventDetailHistoryUI
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail.ViewerEventInstanceUI
import com.weldedor.android.xmediator.core.debuggingsuite.utils.toPx

internal class ViewerEventDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Both padding values are converted with toPx once, when the view is created, and reused on
     * every bind.
     */
    private val horizontalPadding = 24.toPx()
    private val bottomPadding = 16.toPx()
    /**
     * Cast from the holder stored in the tag during init; replacing the tag breaks every later
     * bind.
     */
    private val viewHolder: ViewerEventViewDetailHolder
        get() = tag as ViewerEventViewDetailHolder

    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.com_weldedor_layout_list_item_viewer_event_detail, this)
        tag = ViewerEventViewDetailHolder(this)
    }

    fun show(event: EventDetailHistoryUI) {
        viewHolder.container.background = ContextCompat.getDrawable(context, event.backgroundResId)
        viewHolder.eventNumber.text = event.eventNumber.toString()
        viewHolder.bottomDivider.visibility = event.bottomDividerVisibility
        viewHolder.eventName.text = event.eventName
        viewHolder.topDivider.visibility = event.topDividerVisibility
        // Rows with a dashed line get no bottom padding, while a row without one, which the mapper
        // produces only for the event numbered 1, gets the extra bottom padding.
        if (event.showDashedLine) {
            viewHolder.dashedLine.visibility = View.VISIBLE
            viewHolder.container.setPadding(
                horizontalPadding,
                0,
                horizontalPadding,
                0,
            )
        } else {
            viewHolder.dashedLine.visibility = GONE
            viewHolder.container.setPadding(
                horizontalPadding,
                0,
                horizontalPadding,
                bottomPadding,
            )
        }
        showInstances(event.instancesDetail)
    }

    private fun showInstances(instances: List<ViewerEventInstanceUI>) {
        // Old instance views are cleared first because the same view may be bound again to another
        // event; without this step they would pile up.
        viewHolder.instancesContainer.removeAllViews()
        // An empty list hides the container and adds no child views.
        if (instances.isEmpty()) {
            viewHolder.instancesContainer.visibility = GONE
            return
        } else {
            viewHolder.instancesContainer.visibility = View.VISIBLE
        }
        // A new ViewerEventInstanceView is built and bound for each instance on every call, in
        // list order.
        instances.forEach { instance ->
            val instanceView = ViewerEventInstanceView(context)
            instanceView.show(instance)
            viewHolder.instancesContainer.addView(instanceView)
        }
    }

    internal class ViewerEventViewDetailHolder(val root: ViewerEventDetailView) {
        val container: View = root.findViewById(R.id.container)
        val topDivider: View = root.findViewById(R.id.topDivider)
        val eventNumber: TextView = root.findViewById(R.id.eventNumber)
        val eventName: TextView = root.findViewById(R.id.eventName)
        val dashedLine: View = root.findViewById(R.id.dashedLine)
        val bottomDivider: View = root.findViewById(R.id.bottomDivider)
        val instancesContainer: LinearLayout = root.findViewById(R.id.instancesContainer)
    }
}
