/*
 * Lists the networks that GetNetworksConsent reports as left out by the CMP's consent. It builds
 * NetworksConsentService from AppContainer's repositories, collects its flow in a main-thread
 * scope, and turns each Success into localized text rows. NotAvailable emissions are ignored. The
 * scope is cancelled in onDestroy.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.privacy.cmp.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.drabenex.xmediator.core.R
import com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.NetworksConsent
import com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.NetworksConsentService
import com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.action.GetNetworksConsent
import com.weldedor.android.xmediator.core.debuggingsuite.shared.view.RowsAdapter
import com.weldedor.android.xmediator.core.debuggingsuite.shared.view.launchScreen
import com.weldedor.android.xmediator.core.debuggingsuite.shared.view.setUpListScreen
import com.weldedor.android.xmediator.core.debuggingsuite.shared.view.textRow
import com.weldedor.android.xmediator.core.internal.AppContainer
import com.weldedor.android.xmediator.core.internal.CoroutineDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The networks that the CMP's consent leaves out: no vendor id to ask for, or consent not granted.
 */
class CMPVendorsActivity : Activity() {
    /**
     * Cancelled in onDestroy, which ends the consent collection.
     */
    private val mainScope = CoroutineScope(CoroutineDispatchers().main)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rows here are always the Strings built below.
        val adapter = RowsAdapter { row -> textRow(row as String) }
        setUpListScreen(getString(R.string.com_weldedor_string_vendors), adapter)
        // A new service and action are built for each activity. Only AppContainer's repositories
        // are shared.
        val getNetworksConsent = GetNetworksConsent(
            NetworksConsentService(AppContainer.debuggingSuiteRepository, AppContainer.networksConsentSource, AppContainer.consentRepository2.value),
        )
        mainScope.launch {
            // On NotAvailable the rows stay as they were: empty at first, or the last Success
            // list.
            getNetworksConsent.execute().collect { consent ->
                if (consent !is NetworksConsent.Success) return@collect
                // Rows run in three groups: networks with no vendor id, then TCF not granted, then
                // additional consent not granted. For example, if A has no ids and B has a TCF id
                // whose consent is false, the rows read A's unsupported-vendor text, then B's TCF
                // text. A network refused on both TCF and AC appears twice.
                adapter.rows = consent.unavailableNetworks.map { getString(R.string.com_weldedor_string_unsupported_vendor, it) } +
                    consent.tcfNotGrantedNetworks.map { getString(R.string.com_weldedor_string_tcf_not_granted, it) } +
                    consent.acNotGrantedNetworks.map { getString(R.string.com_weldedor_string_ac_not_granted, it) }
            }
        }
    }

    /**
     * Cancelling stops the collection before the activity is torn down.
     */
    override fun onDestroy() {
        mainScope.cancel()
        super.onDestroy()
    }

    companion object {
        /**
         * Goes through launchScreen, so a non-Activity context also works.
         */
        fun launch(context: Context) = context.launchScreen(CMPVendorsActivity::class.java)
    }
}
