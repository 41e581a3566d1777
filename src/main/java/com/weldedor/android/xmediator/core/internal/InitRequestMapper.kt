/*
 * Builds an InitRequest from the four params fields in order: account id, app id, networks,
 * consent.
 */
package com.weldedor.android.xmediator.core.internal

internal object InitRequestMapper : (InitRequestParams) -> InitRequest {
    override fun invoke(params: InitRequestParams): InitRequest = InitRequest(
        mediationAccountId = params.first,
        appId = params.second,
        activeNetworks = params.third,
        userConsent = params.fourth,
    )
}
