/*
 * Describes the ad session that was showing when a screenshot was detected. It reads the
 * detector's current session only when invoked, so the text reflects the state at that moment.
 */
package com.weldedor.android.xmediator.core.internal

internal class ScreenshotInfoMessage(
    private val presenter: ScreenshotDetector,
) : () -> String {
    override fun invoke(): String = buildString {
        append("Screenshot taken during ad presentation: ")
        // With no session set, the let yields null, and the text "null" is appended.
        append(
            presenter.session?.let { session ->
                buildString {
                    // With a session, the text reads like "placement P, adType banner, wid W, lid
                    // L", followed by details of the primary instance.
                    append("placement ").append(session.placementId)
                    append(", adType ").append(session.adType)
                    append(", wid ").append(session.loadResult.waterfallId)
                    append(", lid ").append(session.loadResult.lifecycleId)
                    append(
                        session
                            .loadResult
                            .findPrimaryInstance()
                            .let {
                                // Without a primary instance, no instance fields are added,
                                // leaving only the placement, the type and the ids.
                                if (it != null) {
                                    buildString {
                                        append(", iid ").append(it.information.instanceId)
                                        append(", network ").append(it.information.instanceName)
                                        append(", ecpm ").append(it.ecpm)
                                        with(it.subNetwork) {
                                            // The subnetwork and creative id appear only when the
                                            // instance reports a subnetwork.
                                            if (this != null) {
                                                append(", subnetwork $this")
                                                append(
                                                    ", creative ",
                                                ).append(it.creativeId)
                                            }
                                        }
                                    }
                                } else {
                                    ""
                                }
                            },
                    )
                }
            },
        )
    }
}
