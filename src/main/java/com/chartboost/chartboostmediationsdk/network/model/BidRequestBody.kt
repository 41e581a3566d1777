/*
 * Builds the body of a bid request by gathering user, impression, app, device, regulation and
 * extension sections. It draws on the load parameters, the partner and privacy controllers, and
 * consent and analytics values read from ChartboostCore. The companion's invoke collects these
 * values and passes them to the primary constructor.
 */
package com.chartboost.chartboostmediationsdk.network.model

import com.chartboost.chartboostmediationsdk.ChartboostMediationSdk
import com.chartboost.chartboostmediationsdk.controllers.PartnerController
import com.chartboost.chartboostmediationsdk.controllers.PrivacyController
import com.chartboost.chartboostmediationsdk.domain.AdLoadParams
import com.chartboost.core.ChartboostCore
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized with kotlinx.serialization, where testFlag and impressionList go out under the keys
 * "test" and "imp". testFlag defaults to ChartboostMediationSdk.testMode when the caller gives no
 * value.
 */
@Serializable
class BidRequestBody(
    val user: BidRequestUser,
    @SerialName("test")
    val testFlag: Int = ChartboostMediationSdk.testMode,
    @SerialName("imp")
    val impressionList: List<BidRequestImpression>,
    val app: BidRequestApp,
    val device: BidRequestDevice,
    val regs: BidRequestRegs,
    val ext: BidRequestExt?,
) {
    companion object {
        /**
         * The operator invoke lets callers write BidRequestBody(...) with these arguments as if it
         * were a constructor, and being suspend it must run inside a coroutine. The GDPR consent
         * becomes true only for "granted", false for any other non-blank value, and null when the
         * value is missing.
         */
        suspend operator fun invoke(
            adLoadParams: AdLoadParams,
            partnerController: PartnerController,
            privacyController: PrivacyController,
            impressionDepth: Int,
            bidTokens: Map<String, Map<String, String>>
        ): BidRequestBody {
            // A blank consent value counts as unknown.
            val gdprConsentGiven = ChartboostCore.consent.consents["chartboost_core_gdpr_consent_given"]
                ?.takeIf { it.isNotBlank() }
                ?.let { it == "granted" }

            // Missing US privacy, GPP and GPP SID values are sent as empty strings, while an
            // absent GDPR value stays null. The impression list always holds exactly one entry.
            return BidRequestBody(
                user = BidRequestUser(
                    hasGdpr = gdprConsentGiven,
                    impDepth = impressionDepth,
                    keywords = adLoadParams.keywords
                ),
                impressionList = listOf(
                    BidRequestImpression(adLoadParams.adIdentifier, adLoadParams.bannerSize)
                ),
                app = BidRequestApp(),
                device = BidRequestDevice(bannerSize = adLoadParams.bannerSize),
                regs = BidRequestRegs(
                    ageOfConsent = ChartboostCore.analyticsEnvironment.isUserUnderage,
                    gdprValue = privacyController.gdpr?.toString(),
                    usPrivacyString = ChartboostCore.consent.consents["IABUSPrivacy_String"] ?: "",
                    gppString = ChartboostCore.consent.consents["IABGPP_HDR_GppString"] ?: "",
                    gppSid = privacyController.gppSid ?: "",
                ),
                ext = BidRequestExt(
                    gatewayAdapters = partnerController.adapters,
                    gatewayMetaData = bidTokens,
                    loadId = adLoadParams.loadId,
                    moduleInitStatus = partnerController.initStatuses
                )
            )
        }
    }
}
