/*
 * A singleton function object that maps an AdLoadRequest to its name, typed as Any?.
 */
package com.weldedor.android.xmediator.core.internal

internal object LifecycleIdSelector : (AdLoadRequest) -> Any? {
    override fun invoke(request: AdLoadRequest): Any? {
        return request.name
    }
}
