/*
 * Shows the SDK's current privacy consent state and the consent status of ad networks on a debug
 * screen. During creation it inflates the layout, builds a view model from the app-wide container,
 * binds all views once into a holder, and then starts two coroutines on the main dispatcher. One
 * coroutine collects consent values into the text fields and the other collects network consent
 * results into the vendor counters. Copy buttons put the displayed TC and additional-consent
 * strings on the clipboard. Destruction clears the view model and cancels the coroutine scope.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.privacy.view

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.main.view.widget.X3MToolbar
import com.weldedor.android.xmediator.core.debuggingsuite.privacy.cmp.view.CMPVendorsActivity
import com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.Consent
import com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.NetworksConsent
import com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.NetworksConsentService
import com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.action.GetConsent
import com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.action.GetNetworksConsent
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.debuggingSuite
import com.weldedor.android.xmediator.core.internal.AppContainer
import com.weldedor.android.xmediator.core.internal.CoroutineDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * [Activity] that shows to the developers the privacy settings of the SDK.
 * To launch this Activity properly, use [launch].
 */
public class PrivacySettingsActivity : Activity() {
    /**
     * Created in onCreate and released in onDestroy, so it is only valid between those two
     * callbacks.
     */
    internal lateinit var viewModel: PrivacySettingsViewModel
    /**
     * Owns both collector coroutines, so cancelling it in onDestroy stops all view updates from
     * the flows.
     */
    internal lateinit var mainScope: CoroutineScope
    /**
     * Assigned in setupViews, which must run before either collector touches the views.
     */
    internal lateinit var binding: PrivacySettingsActivityBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Colours the status bar to match the screen's toolbar.
        window.statusBarColor = ContextCompat.getColor(this, R.color.com_weldedor_color_x3m_red)

        // Must come before setupViews, because the binding looks up views in this layout.
        setContentView(R.layout.com_weldedor_layout_activity_privacy_settings)
        actionBar?.hide()

        // Both actions read from the same debugging suite repository and the same second consent
        // repository, so the screen's two flows draw on shared sources.
        viewModel = PrivacySettingsViewModel(
            GetConsent(
                AppContainer.debuggingSuiteRepository,
                AppContainer.consentRepository.value,
                AppContainer.consentRepository2.value,
            ),
            GetNetworksConsent(
                NetworksConsentService(
                    AppContainer.debuggingSuiteRepository,
                    AppContainer.networksConsentSource,
                    AppContainer.consentRepository2.value
                )
            )
        )
        // Uses the main dispatcher so the collectors can write to views directly without switching
        // threads.
        mainScope = CoroutineScope(CoroutineDispatchers().main)

        // Runs before the launches below so that binding is assigned before any emission is
        // handled.
        setupViews()
        mainScope.launch {
            // Each emission rewrites every field, so the screen always reflects the latest consent
            // rather than merging values.
            viewModel.consent.collect { consent ->
                val notAvailable = "N/D"
                // The container becomes visible only when the first consent value arrives.
                binding.consentInformationContainer.visibility = View.VISIBLE
                binding.gdprAppliesTextView.text = consent.gdprApplies?.toString() ?: notAvailable
                // Blank strings count as missing. For example, a tcString of "  " shows the
                // placeholder and hides the copy button.
                val tcString = consent.tcString?.takeIf { !it.isBlank() }
                binding.tcStringTextView.text = if (tcString == null) {
                    // INVISIBLE rather than GONE keeps the button's space in the layout, so the
                    // row does not shift.
                    binding.buttonCopyTcString.visibility = View.INVISIBLE
                    notAvailable
                } else {
                    binding.buttonCopyTcString.visibility = View.VISIBLE
                    tcString
                }
                val acString = consent.acString?.takeIf { !it.isBlank() }
                binding.acStringTextView.text = if (acString == null) {
                    binding.buttonCopyAcString.visibility = View.INVISIBLE
                    notAvailable
                } else {
                    binding.buttonCopyAcString.visibility = View.VISIBLE
                    acString
                }
                binding.usPrivacyTextView.text = consent.usPrivacyString ?: notAvailable
                // This test looks only for null, so an empty or blank tcString still hides the
                // flag even though the TC field shows the placeholder.
                if (shouldShowUserConsentFlag(consent)) {
                    binding.hasUserConsentFlagTitle.visibility = View.VISIBLE
                    binding.hasUserConsentFlag.visibility = View.VISIBLE
                    binding.hasUserConsentFlag.text =
                        consent.consentInformation.hasUserConsent?.toString() ?: notAvailable
                } else {
                    binding.hasUserConsentFlagTitle.visibility = View.GONE
                    binding.hasUserConsentFlag.visibility = View.GONE
                }
                // This row shows the doNotSell value, not the US privacy string shown above.
                binding.usPrivacyFlag.text =
                    consent.consentInformation.doNotSell?.toString() ?: notAvailable
                binding.childDirectedFlag.text =
                    consent.consentInformation.isChildDirected?.toString() ?: notAvailable
                // Uses isNullOrEmpty rather than the blank check above. A whitespace-only string
                // therefore shows the vendors button while its field shows the placeholder.
                val showVendorsList = !consent.tcString.isNullOrEmpty() || !consent.acString.isNullOrEmpty()
                binding.cmpIntegrationTitle.isVisible = showVendorsList
                binding.vendorsListButton.isVisible = showVendorsList
            }

        }
        mainScope.launch {
            viewModel.networksConsent.collect { networksConsent ->
                when (networksConsent) {
                    // Leaves the counters and the vendors click handler as they were, whether that
                    // is their layout defaults or the last Success.
                    NetworksConsent.NotAvailable -> {
                        // Do not update anything
                    }

                    is NetworksConsent.Success -> {
                        // The vendors button gets its handler only here, so before the first
                        // Success a tap on it does nothing.
                        binding.vendorsListButton.setOnClickListener { launchVendorsList(it) }

                        // Networks not available
                        if (networksConsent.unavailableNetworks.isEmpty()) {
                            binding.unsupportedVendors.visibility = View.GONE
                        } else {
                            binding.unsupportedVendors.text = getString(
                                R.string.com_weldedor_string_count_unsupported_vendors,
                                networksConsent.unavailableNetworks.size
                            )
                            binding.unsupportedVendors.visibility = View.VISIBLE
                        }
                        // Networks without consent
                        val notGrantedCount = networksConsent.tcfNotGrantedNetworks.size +
                            networksConsent.acNotGrantedNetworks.size
                        // With zero networks the line is removed from the layout rather than
                        // showing a count of 0.
                        if (notGrantedCount == 0) {
                            binding.notGrantedVendors.visibility = View.GONE
                        } else {
                            binding.notGrantedVendors.text = getString(
                                R.string.com_weldedor_string_count_not_granted_vendors,
                                notGrantedCount
                            )
                            binding.notGrantedVendors.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    // The user consent flag is only shown when there is no TC string
    private fun shouldShowUserConsentFlag(consent: Consent): Boolean = consent.tcString == null

    /**
     * Binds views and attaches the handlers that do not depend on loaded data. The copy buttons
     * are wired here, but their visibility is decided by the consent collector.
     */
    private fun setupViews() {
        binding = PrivacySettingsActivityBinding.bind(this)
        // The toolbar's navigation action closes this screen.
        binding.toolbar.setNavigationAction { finish() }

        binding.buttonCopyTcString.setOnClickListener { copyTcString(it) }
        binding.buttonCopyAcString.setOnClickListener { copyAcString(it) }
    }

    private fun launchVendorsList(view: View) {
        // The clicked view is not used; the vendors screen is started from this activity.
        CMPVendorsActivity.launch(this)
    }

    private fun copyTcString(view: View) {
        // Reads the displayed text. The button is visible only when a non-blank TC string was set,
        // so this is normally the real string and not the placeholder.
        val clipboardText = binding.tcStringTextView.text.toString()
        val messageText = getString(R.string.com_weldedor_string_iab_tcstring_copied)

        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The label identifies the clip as the TC string.
        val clip = ClipData.newPlainText("IABTCF_TCString", clipboardText)
        clipboard.setPrimaryClip(clip)

        Toast.makeText(this, messageText, Toast.LENGTH_SHORT).show()
    }

    private fun copyAcString(view: View) {
        // Same approach as copyTcString, but for the additional-consent field and its own label
        // and message.
        val clipboardText = binding.acStringTextView.text.toString()
        val messageText = getString(R.string.com_weldedor_string_iab_addtl_copied)

        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("IABTCF_AddtlConsent", clipboardText)
        clipboard.setPrimaryClip(clip)

        Toast.makeText(this, messageText, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        // The view model is cleared first, then the scope is cancelled so that no collector writes
        // to views after the activity is gone.
        viewModel.onCleared()
        mainScope.cancel()
        super.onDestroy()
    }

    /**
     * Holds every view the screen updates, looked up once so the collectors do not repeat
     * findViewById calls. The private constructor leaves bind as the only way to create it.
     */
    internal class PrivacySettingsActivityBinding private constructor(
        val toolbar: X3MToolbar,
        val buttonCopyTcString: View,
        val buttonCopyAcString: View,
        val tcStringTextView: TextView,
        val acStringTextView: TextView,
        val consentInformationContainer: View,
        val gdprAppliesTextView: TextView,
        val usPrivacyTextView: TextView,
        val hasUserConsentFlagTitle: TextView,
        val hasUserConsentFlag: TextView,
        val usPrivacyFlag: TextView,
        val childDirectedFlag: TextView,
        val cmpIntegrationTitle: View,
        val vendorsListButton: View,
        val unsupportedVendors: TextView,
        val notGrantedVendors: TextView,
    ) {
        companion object {
            /**
             * Needs setContentView to have run first. An id missing from the layout yields null,
             * which fails here when passed to a non-null parameter.
             */
            fun bind(activity: PrivacySettingsActivity): PrivacySettingsActivityBinding {
                return PrivacySettingsActivityBinding(
                    toolbar = activity.findViewById(R.id.toolbar),
                    buttonCopyTcString = activity.findViewById(R.id.button_copy_tcstring),
                    buttonCopyAcString = activity.findViewById(R.id.button_copy_ac_string),
                    tcStringTextView = activity.findViewById(R.id.x3m_tcstring),
                    acStringTextView = activity.findViewById(R.id.x3m_additional_consent),
                    consentInformationContainer = activity.findViewById(R.id.x3m_consent_information_container),
                    gdprAppliesTextView = activity.findViewById(R.id.x3m_gdpr_applies),
                    usPrivacyTextView = activity.findViewById(R.id.x3m_us_privacy),
                    hasUserConsentFlagTitle = activity.findViewById(R.id.x3m_title_has_user_consent_id),
                    hasUserConsentFlag = activity.findViewById(R.id.x3m_has_user_consent_flag),
                    usPrivacyFlag = activity.findViewById(R.id.x3m_us_privacy_flag),
                    childDirectedFlag = activity.findViewById(R.id.x3m_child_directed_flag),
                    cmpIntegrationTitle = activity.findViewById(R.id.cmpIntegrationTitle),
                    vendorsListButton = activity.findViewById(R.id.vendorsListButton),
                    unsupportedVendors = activity.findViewById(R.id.unsupportedVendors),
                    notGrantedVendors = activity.findViewById(R.id.notGrantedVendors),
                )
            }
        }
    }

    /**
     * Launch the [PrivacySettingsActivity].
     */
    public companion object {
        /**
         * Logs the launch under the debugging suite category and then starts the activity with an
         * explicit intent from the given context.
         */
        public fun launch(context: Context) {
            XMediatorLogger.info(Category.debuggingSuite) { "Launching privacy settings" }
            val intent = Intent(context, PrivacySettingsActivity::class.java)
            context.startActivity(intent)
        }
    }
}
