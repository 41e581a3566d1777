package com.weldedor.android.xmediator.core.internal

/**
 * The IAB consent values as last read from the app's preferences.
 */
internal interface ConsentSource {
    fun readTcString(): String?
    fun readGdprApplies(): Int
    fun readAcFlag(index: Int): Boolean?
    fun readTcFlag(index: Int): Boolean?
    fun readUspString(): String?
    fun readAcString(): String?
}
