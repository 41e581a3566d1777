/*
 * Serves consent values to ConsentSource readers. The string reads and gdprApplies return whatever
 * the listener registered in init last stored in the atomic fields. The flag reads skip those
 * fields and go to the two FlagStorage decoders on every call. A read made before any listener
 * update gets the starting values.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Application
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

internal class ConsentRepository3(
    context: Application,
    val consentReader: ConsentReader,
    val tcConsentDecoder: FlagStorage,
    val acConsentDecoder: FlagStorage,
) : ConsentSource {

    // Updated by the listener registered with the consent reader.
    val tcString = AtomicReference<String?>(null)
    /**
     * Unset values start as null, and gdprApplies starts at -1, until the listener writes them.
     */
    val acString = AtomicReference<String?>(null)
    val gdprApplies = AtomicInteger(-1)
    val uspString = AtomicReference<String?>(null)

    init {
        // The atomic fields are declared above this block, so they already exist if the listener
        // is called during registration.
        consentReader.addListener(ConsentListener2(this))
    }

    override fun readTcString(): String? {
        return tcString.get()
    }

    override fun readGdprApplies(): Int {
        return gdprApplies.get()
    }

    override fun readAcFlag(index: Int): Boolean? {
        return acConsentDecoder.readFlag(index)
    }

    override fun readTcFlag(index: Int): Boolean? {
        return tcConsentDecoder.readFlag(index)
    }

    override fun readUspString(): String? {
        return uspString.get()
    }

    override fun readAcString(): String? {
        return acString.get()
    }
}
