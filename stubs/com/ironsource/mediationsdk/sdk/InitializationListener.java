// Stand-in for the IronSource / LevelPlay ad SDK (no network traffic).
package com.ironsource.mediationsdk.sdk;

public interface InitializationListener {
    void onInitializationComplete();
}
