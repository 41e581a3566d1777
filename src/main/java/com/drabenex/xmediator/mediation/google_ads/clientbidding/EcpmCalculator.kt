/*
 * Estimates an eCPM for a loaded Google interstitial, rewarded or banner ad by reading non-public
 * fields of its ResponseInfo and ad objects through reflection. Each public calculateEcpmOf
 * overload runs on Dispatchers.Default and tries strategies in a fixed order, keeping the first
 * non-null result. The order is two fixed field paths from ResponseInfo, then a fixed path from
 * the ad object when the legacy flag is on (not for banners), then a depth-first search of the
 * object graph when the recursive flag is on. Each strategy divides the raw value it finds by 1000
 * and pairs it with precision labels from getPrecisionTypes. Failures come back as null instead of
 * exceptions.
 */
package com.drabenex.xmediator.mediation.google_ads.clientbidding

import com.drabenex.xmediator.mediation.google_ads.clientbidding.ecpm.CalculatedEcpm
import com.drabenex.xmediator.mediation.google_ads.utils.GoogleLogger
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * An eCPM calculator that dynamically calculates it using reflection.
 */
class EcpmCalculator(
    private val logger: GoogleLogger,
    private val isTest: Boolean = false,
    private val calculateEcpmLegacyEnabled: Boolean = false,
    private val calculateEcpmRecursiveEnabled: Boolean = false,
    private val calculateEcpmRecursiveFallbackEnabled: Boolean = false
) {

    /**
     * Each strategy in the elvis chain hands over to the next by returning null. The flag-gated
     * ones return null at once when disabled, so with the default constructor only strategies 1
     * and 2 run.
     */
    suspend fun calculateEcpmOf(ad: InterstitialAd): CalculatedEcpm? =
        withContext(Dispatchers.Default) {
            // An exception escaping the chain, such as one thrown inside the recursive search, is
            // logged as a warning and turned into null.
            try {
                val start = System.currentTimeMillis()
                logger.debug { "Calculating ecpm of interstitial" }
                val ecpm = calculateEcpmStrategy1(ad.responseInfo)
                    ?: calculateEcpmStrategy2(ad.responseInfo)
                    ?: calculateEcpm(ad)
                    ?: calculateEcpmRecursive(ad.responseInfo)
                // Elapsed time covers every strategy attempted, not just the one that succeeded.
                val elapsed = System.currentTimeMillis() - start
                logger.debug { "Ecpm is: $ecpm. Operation took $elapsed ms." }
                ecpm
            } catch (e: Exception) {
                logger.warning { "Could not estimate ecpm. Interstitial class is: ${ad::class.java.name}. Error: ${e.message}" }
                null
            }
        }

    /**
     * Same chain as the interstitial overload; only the legacy field path reached through
     * calculateEcpm(RewardedAd) differs.
     */
    suspend fun calculateEcpmOf(ad: RewardedAd): CalculatedEcpm? =
        withContext(Dispatchers.Default) {
            try {
                val start = System.currentTimeMillis()
                logger.debug { "Calculating ecpm of rewarded" }
                val ecpm = calculateEcpmStrategy1(ad.responseInfo)
                    ?: calculateEcpmStrategy2(ad.responseInfo)
                    ?: calculateEcpm(ad)
                    ?: calculateEcpmRecursive(ad.responseInfo)
                val elapsed = System.currentTimeMillis() - start
                logger.debug { "Ecpm is: $ecpm. Operation took $elapsed ms." }
                ecpm
            } catch (e: Exception) {
                logger.warning { "Could not estimate ecpm. Rewarded class is: ${ad::class.java.name}. Error: ${e.message}" }
                null
            }
        }

    /**
     * A null ad or null responseInfo makes every let skip, so the result is null without an
     * exception. Banners have no legacy step, so at most three strategies run.
     */
    suspend fun calculateEcpmOf(ad: AdView?): CalculatedEcpm? =
        withContext(Dispatchers.Default) {
            try {
                val start = System.currentTimeMillis()
                logger.debug { "Calculating ecpm of banner" }
                val ecpm = ad?.responseInfo?.let(::calculateEcpmStrategy1)
                    ?: ad?.responseInfo?.let(::calculateEcpmStrategy2)
                    ?: ad?.responseInfo?.let(::calculateEcpmRecursive)
                val elapsed = System.currentTimeMillis() - start
                logger.debug { "Ecpm is: $ecpm. Operation took $elapsed ms." }
                ecpm
            } catch (e: Exception) {
                // The ad may be null here, in which case the logged class name is null.
                logger.warning { "Could not estimate ecpm. Banner class is: ${ad?.javaClass?.name}. Error: ${e.message}" }
                null
            }
        }

    private fun calculateEcpm(ad: InterstitialAd): CalculatedEcpm? {
        // Returns before any reflection, so a disabled legacy strategy only costs this check.
        if (!calculateEcpmLegacyEnabled) return null
        logger.debug { "Calculating interstitial ecpm with legacy strategy" }
        // The seven names are read one field at a time starting from the ad object, and the value
        // at the end must be an ArrayList (see getEcpmForFields).
        return getEcpmForFields(ad, listOf("zzc", "zza", "a", "a", "i", "b", "a"))
    }

    private fun calculateEcpm(ad: RewardedAd): CalculatedEcpm? {
        if (!calculateEcpmLegacyEnabled) return null
        logger.debug { "Calculating rewarded ecpm with legacy strategy" }
        // The rewarded path has six names and begins with a different first field than the
        // interstitial path.
        return getEcpmForFields(ad, listOf("zzb", "zza", "b", "i", "b", "a"))
    }

    private fun calculateEcpmRecursive(responseInfo: ResponseInfo): CalculatedEcpm? {
        if (!calculateEcpmRecursiveEnabled) return null
        logger.debug { "Calculating ecpm with recursive strategy" }
        // One seen set is shared across the whole search to stop cycles and repeat visits, and it
        // is created fresh on each call.
        val seen = mutableSetOf<Any>()
        return findEcpmRecursively(responseInfo, seen)
    }

    private fun calculateEcpmStrategy1(responseInfo: ResponseInfo): CalculatedEcpm? {
        logger.debug { "Calculating ecpm with strategy 1" }
        // Strategies 1 and 2 share their first three field names and differ only in the last one.
        // The second one therefore gets a chance when the first ends at a missing or null field.
        return calculateEcpm(responseInfo, listOf("zza", "zza", "h", "d"))
    }

    private fun calculateEcpmStrategy2(responseInfo: ResponseInfo): CalculatedEcpm? {
        logger.debug { "Calculating ecpm with strategy 2" }
        return calculateEcpm(responseInfo, listOf("zza", "zza", "h", "e"))
    }

    /**
     * Folds the path over readField, each step reading the named field of the previous value. A
     * missing field or a null value throws, is caught below, and yields null so the next strategy
     * runs.
     */
    private fun calculateEcpm(responseInfo: ResponseInfo, path: List<String>): CalculatedEcpm? =
        try {
            val value =
                path.fold(responseInfo as Any) { acc: Any, fieldName: String -> readField(fieldName, acc) }
            // The object reached by the path must hold field "ae", whose field "d" carries the raw
            // value.
            val adapterResponseInfo = readField("ae", value)
            val microCpmValue = readField("d", adapterResponseInfo)
            // Parsing through toString accepts any boxed numeric type; for example, a raw value of
            // 2500 gives 2.5.
            val cpm = microCpmValue.toString().toFloat() / 1000f
            // In test mode an estimate of exactly zero becomes 0.001. Non-zero values, and every
            // value outside test mode, pass through unchanged.
            val finalCpm = if (cpm == 0f && isTest) cpm + 0.001f else cpm
            val precisionTypes = getPrecisionTypes(adapterResponseInfo)
            CalculatedEcpm("USD", finalCpm, precisionTypes)
        } catch (exception: Exception) {
            logger.debug { "Could not estimate ecpm. Error: ${exception.message}" }
            null
        }

    private fun getEcpmForFields(dto: Any, path: List<String>): CalculatedEcpm? =
        try {
            // Here the path ends in a list. The cast throws if the value is not an ArrayList, and
            // first() throws on an empty list; both are caught and give null.
            val value = path.fold(dto) { acc, it -> readField(it, acc) } as ArrayList<*>
            // Only the first element of the list is used.
            val adapterResponseInfo = readField("ae", value.first())
            val microCpmValue = readField("d", adapterResponseInfo)
            val cpm = microCpmValue.toString().toFloat() / 1000f
            val finalCpm = if (cpm == 0f && isTest) cpm + 0.001f else cpm
            val precisionTypes = getPrecisionTypes(adapterResponseInfo)
            CalculatedEcpm("USD", finalCpm, precisionTypes)
        } catch (exception: Exception) {
            logger.debug { "Could not estimate ecpm. Error: ${exception.message}" }
            null
        }

    /**
     * Depth-first search that stops at the first object having a String field equal to "USD".
     * Non-primitive fields are searched in declaration order, then the contents of maps and
     * collections.
     */
    private fun findEcpmRecursively(current: Any?, seen: MutableSet<Any>): CalculatedEcpm? {
        val obj = current ?: return null
        // Marking the object as seen before descending is what stops cycles between objects that
        // refer to each other.
        if (obj in seen) return null
        seen += obj

        var currentClass: Class<*>? = obj::class.java
        // Walks up the superclass chain so inherited fields are searched too, ending when the
        // superclass is null or is Class.
        while (currentClass != null && currentClass != java.lang.Class::class.java) {
            val clazz = currentClass
            val declaredFields = clazz.declaredFields
            for (field in declaredFields) {
                field.isAccessible = true
                if (field.type == String::class.java && field.get(obj) == "USD") {
                    // With the fallback on, the value comes from the only primitive long field
                    // declared in the same class. Zero or several such fields end the whole search
                    // with null, without trying other objects.
                    if (calculateEcpmRecursiveFallbackEnabled) {
                        declaredFields
                            .filter { it.type == Long::class.javaPrimitiveType }
                            .singleOrNull()
                            ?.let { longField ->
                                longField.isAccessible = true
                                val cpm = longField.get(obj).toString().toFloat() / 1000f
                                return CalculatedEcpm("USD", cpm, getPrecisionTypes(obj))
                            } ?: return null
                    } else {
                        // Otherwise field "d" of the same class is read. If that field is absent,
                        // NoSuchFieldException propagates out to the public overload's catch. The
                        // test-mode bump is not applied on this path.
                        clazz.getDeclaredField("d").let { declaredField ->
                            declaredField.isAccessible = true
                            val cpm = declaredField.get(obj).toString().toFloat() / 1000f
                            return CalculatedEcpm("USD", cpm, getPrecisionTypes(obj))
                        }
                    }
                }
                // Primitive fields cannot hold objects, so only reference fields, including
                // strings and arrays, are searched further.
                if (!field.type.isPrimitive) {
                    val nested = findEcpmRecursively(field.get(obj), seen)
                    if (nested != null) return nested
                }
            }
            currentClass = currentClass.superclass
        }

        // After the fields, map values and collection items are searched; map keys are not.
        when (obj) {
            is Map<*, *> -> {
                for (entry in obj.entries) {
                    val nested = entry.value?.let { findEcpmRecursively(it, seen) }
                    if (nested != null) return nested
                }
            }
            is Collection<*> -> {
                for (item in obj) {
                    val nested = item?.let { findEcpmRecursively(it, seen) }
                    if (nested != null) return nested
                }
            }
        }
        return null
    }

    private companion object {
        /**
         * Looks for the field on the runtime class, then on its direct superclass only, so fields
         * from older ancestors throw NoSuchFieldException. The !! throws on a null value, and
         * callers rely on both exceptions to fall through to the next strategy.
         */
        fun readField(name: String, dto: Any): Any = dto::class.java
            .run {
                try {
                    getDeclaredField(name)
                } catch (notFound: NoSuchFieldException) {
                    superclass.getDeclaredField(name)
                }
            }
            .apply { isAccessible = true }
            .get(dto)!!

        /**
         * Maps the integer fields "a" and "b" to labels, and codes other than 1, 2 and 3 become
         * "unknown"; for example, a=3 and b=1 give ["precise", "estimated"]. Any failure returns
         * an empty list, so a missing label never discards an eCPM value.
         */
        fun getPrecisionTypes(adapterResponseInfo: Any): List<String> = try {
            val precisionTypes = mutableListOf<String>()
            val firstPrecisionType =
                when (readField("a", adapterResponseInfo).toString().toInt()) {
                    1 -> "estimated"
                    2 -> "provided"
                    3 -> "precise"
                    else -> "unknown"
                }
            val secondPrecisionType =
                when (readField("b", adapterResponseInfo).toString().toInt()) {
                    1 -> "estimated"
                    2 -> "provided"
                    3 -> "precise"
                    else -> "unknown"
                }
            precisionTypes.add(firstPrecisionType)
            precisionTypes.add(secondPrecisionType)
            precisionTypes
        } catch (throwable: Throwable) {
            emptyList()
        }
    }
}
