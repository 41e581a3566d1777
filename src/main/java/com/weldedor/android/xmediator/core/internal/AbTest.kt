package com.weldedor.android.xmediator.core.internal

/**
 * An A/B test the server placed this session in: the test's id and name, and the group given.
 */
internal data class AbTest(val id: Long, val name: String, val group: String)
