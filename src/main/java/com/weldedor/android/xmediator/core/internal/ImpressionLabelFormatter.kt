package com.weldedor.android.xmediator.core.internal

/**
 * A function object responsible for createing a formatted impression label.
 */
internal object ImpressionLabelFormatter : (CacheableConfiguration) -> String {
    /**
     * Produces "name-originType : ecpm"; when origin or its type is null the middle part reads
     * "null".
     */
    override fun invoke(adLoadRequest: CacheableConfiguration): String =
        "${adLoadRequest.resolutionInfo.adapterConfiguration.name}-${adLoadRequest.resolutionInfo.origin?.type} : ${adLoadRequest.resolutionInfo.adapterConfiguration.ecpm}"
}
