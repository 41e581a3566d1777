/*
 * Builds a log line that lists a waterfall's instances, prefixed with the loader's ad type, the
 * waterfall's lifecycle id and the loader's uuid.
 */
package com.weldedor.android.xmediator.core.internal

internal class WaterfallInstancesMessage(private val session: WaterfallAdLoader, private val waterfall: Waterfall) : () -> String {
	override fun invoke(): String =
		buildString {
			append('(').append(session.adType.value).append(") (lid:").append(waterfall.lifecycleId).append(") (").append(session.uuid).append(") ")
			append("Waterfall instances [ ")
			// Each instance is rendered by LifecycleIdSelector, and the results are joined with
			// commas, giving "[ x, y ]" for two instances.
			append(waterfall.instances.joinToString(", ", transform = LifecycleIdSelector))
			append(" ]")
		}
}
