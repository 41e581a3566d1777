// Stand-in for the Fyber (InneractiveAdManager) ad SDK, not the real thing: the init callback.
package com.fyber.inneractive.sdk.external;

public interface OnFyberMarketplaceInitializedListener {
    void onFyberMarketplaceInitialized(FyberInitStatus status);

    enum FyberInitStatus {
        SUCCESSFULLY
    }
}
