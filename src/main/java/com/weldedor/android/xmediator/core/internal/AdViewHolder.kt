package com.weldedor.android.xmediator.core.internal

import android.content.Context
import android.widget.FrameLayout

/**
 * The view a banner hands to the app; the adapter's view is placed inside it.
 */
internal class AdViewHolder(context: Context) : FrameLayout(context)
