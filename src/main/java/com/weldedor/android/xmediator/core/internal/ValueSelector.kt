/*
 * Returns the name of a waterfall adapter configuration as a reusable function object.
 */
package com.weldedor.android.xmediator.core.internal

internal object ValueSelector : (WaterfallAdapterConfiguration) -> String {
	override fun invoke(config: WaterfallAdapterConfiguration): String = config.name
}
