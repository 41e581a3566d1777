package com.weldedor.android.xmediator.core.internal

internal class WhitelistEventFilter(
    private val whitelist: List<AdRequest2>
) : EventFilter {

    /**
     * Allows only events equal to an entry in the list; an empty list allows none.
     */
    override fun isAllowed(event: AdRequest2) = whitelist.contains(event)

}
