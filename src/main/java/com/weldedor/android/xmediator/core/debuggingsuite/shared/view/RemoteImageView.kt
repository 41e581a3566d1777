package com.weldedor.android.xmediator.core.debuggingsuite.shared.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.drabenex.xmediator.core.R

/**
 * A network's logo in the debugging suite's rows. The suite fetches no images: each network shows
 * the same plain placeholder, named by its content description.
 */
internal class RemoteImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ImageView(context, attrs)

internal fun RemoteImageView.setNetworkImageUrlByName(networkName: String) {
    /**
     * The name is all that tells rows apart here, since every row gets the same drawable and
     * nothing is fetched.
     */
    contentDescription = networkName
    setImageResource(R.drawable.com_weldedor_drawable_chip_background_gray)
}
