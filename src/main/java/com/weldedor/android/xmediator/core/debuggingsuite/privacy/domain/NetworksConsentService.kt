/*
 * Maps each initialization status to a NetworksConsent. On every emission it reads the current CMP
 * consent, and when init succeeded and a TC or AC string exists, it sorts NetworkRepository's
 * partners by their tcf_vendor_id and ac_vendor_id params. The result reflects the partners and
 * consent at the moment of each status emission.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain

import com.weldedor.android.xmediator.core.api.ConsentUtils
import com.weldedor.android.xmediator.core.debuggingsuite.report.domain.NetworkRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.DebuggingSuiteRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.InitializationStatus
import com.weldedor.android.xmediator.core.internal.ConsentRepository2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Checks each partner of the init answer against the CMP's consent, by the vendor ids in its params.
 */
internal class NetworksConsentService(
    private val debuggingSuiteRepository: DebuggingSuiteRepository,
    private val networkRepository: NetworkRepository,
    private val consentRepository: ConsentRepository2,
) {
    /**
     * A new flow on each call. The consent and partners are read again for every status emitted.
     */
    fun networksConsent(): Flow<NetworksConsent> = debuggingSuiteRepository.initializationStatus.map { status ->
        val consent = consentRepository.currentConsent().data
        // NotAvailable when init did not succeed, or when neither a TC nor an AC string is stored.
        // A gdprApplies or US privacy value alone does not count.
        if (status != InitializationStatus.Success || (consent.tcString == null && consent.acString == null)) {
            return@map NetworksConsent.NotAvailable
        }
        // These are the partners last saved to NetworkRepository. An empty list gives a Success
        // with three empty lists.
        val partners = networkRepository.getPartners()
        // associate keeps the last entry when two partners share a name, so that name's ids come
        // from its last partner.
        val tcfVendors = partners.associate { it.name to it.params.vendorId("tcf_vendor_id") }
        val acVendors = partners.associate { it.name to it.params.vendorId("ac_vendor_id") }
        // unavailableNetworks follows partner order and can repeat a duplicated name. The two
        // not-granted lists follow the maps' key order. A network is listed as not granted only
        // when the ConsentUtils answer is false.
        NetworksConsent.Success(
            unavailableNetworks = partners.map { it.name }.filter { tcfVendors[it] == null && acVendors[it] == null },
            tcfNotGrantedNetworks = tcfVendors.filter { (_, id) -> id != null && ConsentUtils.hasTcConsent(id) == false }.keys.toList(),
            acNotGrantedNetworks = acVendors.filter { (_, id) -> id != null && ConsentUtils.hasAcConsent(id) == false }.keys.toList(),
        )
    }

    /**
     * Any value type is accepted through toString. 755 or "755" gives 755. 755.0 gives "755.0",
     * and "abc" gives null, so both count as no vendor id.
     */
    private fun Map<String, Any?>.vendorId(key: String) = this[key]?.toString()?.toIntOrNull()
}
