package com.weldedor.android.xmediator.core.internal

/**
 * A component that errors are attributed to: a stack frame whose class starts with one of its
 * package prefixes belongs to it. The name goes into the report as its component.
 */
internal data class ErrorRule(val name: String, val packagePrefixes: List<String>) {
    companion object {
        /** Errors whose stack trace matches no component, when application error tracking is on. */
        val APPLICATION_FALLBACK = ErrorRule("application", emptyList())
    }
}

/** The components errors are attributed to: the SDK's own packages, adapters included. */
internal object SdkComponents : ComponentProvider {
    /**
     * Frames from any of these three roots count as the SDK, the two com.drabenex roots included.
     */
    val sdk = ErrorRule(
        "sdk",
        listOf("com.weldedor.android.xmediator", "com.drabenex.xmediator", "com.drabenex.android.xmediator")
    )

    override fun getComponents(): Set<ErrorRule> = setOf(sdk)
}
