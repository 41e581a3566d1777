package com.drabenex.xmediator.mediation.mintegral.domain;

import android.app.Activity;

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener;
import com.drabenex.xmediator.core.domain.rewarded.RewardListener;
import com.drabenex.xmediator.mediation.mintegral.MintegralLoadParams;

/** One Mintegral fullscreen ad (waterfall or bid, interstitial or rewarded) behind the network's adapters. */
public interface FullScreenCustomAdapter {
    /**
     * The activity is given only here; show() takes none, so an implementation that needs it must
     * keep it from this call.
     */
    void load(Activity activity, MintegralLoadParams loadParams);

    void show();

    boolean isReady();

    void destroy();

    void setLoadListener(LoadableListener loadListener);

    void setShowListener(AdapterShowListener showListener);

    /** Interstitials earn no reward: by default the listener is not kept. */
    default void setRewardedListener(RewardListener rewardListener) {
    }
}
