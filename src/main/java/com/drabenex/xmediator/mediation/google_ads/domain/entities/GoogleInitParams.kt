package com.drabenex.xmediator.mediation.google_ads.domain.entities

/** With initializeAdapters false, Google's own mediation adapters are not initialized. */
data class GoogleInitParams(val initializeAdapters: Boolean) {
    companion object {
        fun createFrom(params: Map<String, Any?>) =
            GoogleInitParams(initializeAdapters = params["initialize_adapters"]?.toString()?.toBoolean() ?: true)
    }
}
