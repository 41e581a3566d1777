/*
 * Receives an adapter's load outcome; a success comes with full AdapterLoadInfo or with just a
 * creative id.
 */
package com.drabenex.xmediator.core.domain.fullscreen.listeners

import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

interface LoadableListener {
    fun onLoaded(info: AdapterLoadInfo)

    fun onLoaded(creativeId: String)

    fun onFailedToLoad(adapterLoadError: AdapterLoadError)
}
