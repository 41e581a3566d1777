/*
 * Ad type configuration for rewarded ads: createLoadable forwards the request's parameters, the
 * application and a weak activity reference to the factory's rewarded loader.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.Activity;
import android.app.Application;

import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;

import java.lang.ref.WeakReference;

import kotlin.coroutines.Continuation;

public final class RewardedConfig implements AdTypeConfig {
    @Override
    public final Object createLoadable(
            BannerAdapterFactory adapterLoader,
            AdLoadRequest config,
            Application app,
            WeakReference<Activity> activityRef,
            Continuation<? super Either<? extends AdapterLoadError, ? extends Loadable>> continuation
    ) {
        // Only config.getParams() is used from the request; the Either of load error or Loadable
        // comes back through the continuation unchanged.
        return adapterLoader.loadRewardedAdapter(
                config.getParams(), app, activityRef, continuation
        );
    }

}
