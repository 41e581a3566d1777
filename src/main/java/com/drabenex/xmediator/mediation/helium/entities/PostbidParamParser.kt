/*
 * Checks the postbid load params for fullscreen and banner ads. Both paths read the same placement
 * key, fail in the same way and read consent the same way; only the banner path also carries the
 * requested size.
 */
package com.drabenex.xmediator.mediation.helium.entities

import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

/** The postbid load params: the Chartboost Mediation placement ("placement_id") and the consent. */
internal object PostbidParamParser {
    fun toFullscreenParams(params: Map<String, Any?>): Either<AdapterLoadError, PostbidFullscreenParams> {
        // A non-string placement is turned into a string. A null, empty or whitespace-only value
        // fails with InvalidConfiguration before consent is read.
        val placement = params["placement_id"]?.toString()
        return if (placement.isNullOrBlank()) error(AdapterLoadError.InvalidConfiguration)
        else success(PostbidFullscreenParams(placement, Consent.createFrom(params)))
    }

    /**
     * The banner size comes from the caller, not from the params, and is passed on unchecked.
     */
    fun toBannerParams(params: Map<String, Any?>, bannerSize: BannerSize): Either<AdapterLoadError, PostbidBannerParams> {
        val placement = params["placement_id"]?.toString()
        return if (placement.isNullOrBlank()) error(AdapterLoadError.InvalidConfiguration)
        else success(PostbidBannerParams(placement, Consent.createFrom(params), bannerSize))
    }
}
