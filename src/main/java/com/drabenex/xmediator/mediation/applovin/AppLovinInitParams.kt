/*
 * Parses the string map given to the AppLovin adapter into init settings through two public entry
 * points that differ only in mediation name, version and logging category. Both call one private
 * builder that reads the flags, the ad unit list and the SDK key. It returns success only when the
 * key is present and not blank, and InvalidConfiguration otherwise.
 */
package com.drabenex.xmediator.mediation.applovin

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.mediation.applovin.utils.appLovin
import com.drabenex.xmediator.mediation.applovin.utils.max

data class AppLovinInitParams(
    val sdkKey: String,
    val isTest: Boolean,
    val isVerbose: Boolean,
    val mediationName: String,
    val versionName: String?,
    val initializationAdUnits: Set<String>?,
    val categoryLogging: Category,
    val enableBlackScreenFixes: Boolean,
    val enableByPassInitValidation: Boolean
) {
    companion object {

        /**
         * For MAX the category is max, so enableByPassInitValidation always comes out false, and
         * versionName stays null.
         */
        fun createFromMAX(params: Map<String, String>?): Either<AdapterLoadError, AppLovinInitParams> =
            createFrom(
                params = params,
                mediationName = "max",
                versionName = null,
                categoryLogging = Category.max
            )

        /**
         * A mediation_name entry in the map overrides the XMediator default. A null map still ends
         * in InvalidConfiguration.
         */
        fun createFrom(params: Map<String, String>?): Either<AdapterLoadError, AppLovinInitParams> =
            createFrom(
                params = params,
                mediationName = params?.get("mediation_name") ?: "XMediator",
                versionName = "13.0.1.4",
                categoryLogging = Category.appLovin
            )

        private fun createFrom(
            params: Map<String, String>?,
            mediationName: String,
            versionName: String? = null,
            categoryLogging: Category
        ): Either<AdapterLoadError, AppLovinInitParams> = params?.let { hashMap ->
            val sdkKey = hashMap["sdk_key"]
            // toBoolean yields true only for "true" in any letter case, so "yes" or "1" give
            // false.
            val isTest = hashMap["test"]?.toBoolean() ?: false
            val isVerbose = hashMap["verbose"]?.toBoolean() ?: false
            // Only the key's presence counts, so a value of "false" still turns the fix on.
            val enableBlackScreenFixes = hashMap.containsKey("adapter_applovin_fix_black_screen")
            val enableByPassInitValidation = categoryLogging == Category.appLovin && hashMap.containsKey("adapter_applovin_bypass_init_validation")
            val initializationAdUnits = initAdUnits(hashMap)
            // A blank key makes the let return null, as with {"sdk_key": " "}, which falls through
            // to the error branch.
            sdkKey?.takeIf(String::isNotBlank)?.let {
                success(
                    AppLovinInitParams(
                        sdkKey = it,
                        isTest = isTest,
                        isVerbose = isVerbose,
                        mediationName = mediationName,
                        versionName = versionName,
                        initializationAdUnits = initializationAdUnits,
                        categoryLogging = categoryLogging,
                        enableBlackScreenFixes = enableBlackScreenFixes,
                        enableByPassInitValidation = enableByPassInitValidation
                    )
                )
            }
        } ?: error(AdapterLoadError.InvalidConfiguration)

        private fun initAdUnits(params: Map<String, String>): Set<String>? =
            params["init_ad_units"]?.run {
                // Entries are trimmed and deduplicated, so "a, b,a" gives {a, b}. A missing key
                // gives null instead of a set.
                split(",").map { it.trim() }.toSet()
            }
    }
}
