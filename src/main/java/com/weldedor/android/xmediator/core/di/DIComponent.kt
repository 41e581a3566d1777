package com.weldedor.android.xmediator.core.di

/**
 * Builds the public facades of [com.weldedor.android.xmediator.core.api.XMediatorAds] from the
 * SDK's services, with the test and verbose flags that startWith gives.
 */
internal object DIComponent {
    var test: Boolean = false
        private set
    var verbose: Boolean = false
        private set

    fun startWith(test: Boolean, verbose: Boolean) {
        this.test = test
        this.verbose = verbose
    }
}
