package com.drabenex.xmediator.core.api.entities

/**
 * Settings for [com.weldedor.android.xmediator.core.api.XMediatorAds.startWith].
 *
 * @property test when true, the SDK runs in test mode.
 * @property verbose when true, the SDK writes its log lines to the device log.
 * @property clientVersion the version of the client (e.g. a game engine plugin) that starts the SDK, if any.
 */
class InitSettings @JvmOverloads constructor(
    val test: Boolean = false,
    val verbose: Boolean = false,
    val clientVersion: String? = null,
)
