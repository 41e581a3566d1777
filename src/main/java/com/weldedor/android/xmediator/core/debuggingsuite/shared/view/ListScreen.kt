package com.weldedor.android.xmediator.core.debuggingsuite.shared.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import com.drabenex.xmediator.core.R
import com.weldedor.android.xmediator.core.debuggingsuite.main.view.widget.X3MToolbar
import com.weldedor.android.xmediator.core.debuggingsuite.utils.toPx

/**
 * Shows a suite screen that holds a list under its title bar, and gives the list its [RowsAdapter].
 */
internal fun Activity.setUpListScreen(title: CharSequence, adapter: RowsAdapter): ListView {
    // The layout must hold the toolbar and list ids found below.
    setContentView(R.layout.com_weldedor_layout_activity_list)
    findViewById<X3MToolbar>(R.id.toolbar).apply {
        this.title = title
        setNavigationAction { finish() }
    }
    // Returned so callers can add an item click listener.
    return findViewById<ListView>(R.id.list).also { it.adapter = adapter }
}

/** The rows of a suite list, each made into its view by [bind]. */
internal class RowsAdapter(private val bind: (row: Any) -> View) : BaseAdapter() {
    var rows: List<Any> = emptyList()
        set(value) {
            // Assign a new list to redraw; the setter is what notifies the ListView.
            field = value
            notifyDataSetChanged()
        }

    override fun getCount() = rows.size
    override fun getItem(position: Int) = rows[position]
    /**
     * Ids are positions, not stable across row changes.
     */
    override fun getItemId(position: Int) = position.toLong()
    /**
     * convertView is not reused, so every row view is built anew.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup) = bind(rows[position])
}

/** A plain text row. */
internal fun Context.textRow(text: CharSequence) = TextView(this).apply {
    this.text = text
    // 16 and 12 dp; at density 2.0 that is 32 and 24 px.
    setPadding(16.toPx(), 12.toPx(), 16.toPx(), 12.toPx())
}

/** Starts a suite screen from any context. */
internal fun Context.launchScreen(screen: Class<out Activity>, extras: Intent.() -> Unit = {}) {
    val intent = Intent(this, screen).apply(extras)
    // Starting an activity from a non-activity context needs a new task; without the flag,
    // startActivity throws.
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}
