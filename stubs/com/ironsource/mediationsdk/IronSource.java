// Stand-in for the IronSource / LevelPlay ad SDK (no network traffic).
// Init answers on the main thread. Demand-only loads (by instance id, or with an ad markup) answer on
// the main thread: a blank instance id or the id "unknown" fails with no fill (509), any other loads;
// a show answers opened, (rewarded,) closed, or show failed if nothing is loaded. After init (init),
// the automatic rewarded video is available to the LevelPlay listener and loads again after each show.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps loaded demand-only instance ids in static sets, filled by load callbacks posted to the
 * main thread and emptied by show, so each load covers one show; nothing contacts a server, and
 * the app key, activity and consent calls are ignored.
 */
public final class IronSource {
    private static final Set<String> loadedRewarded = new HashSet<>();
    private static final Set<String> loadedInterstitials = new HashSet<>();
    private static ISDemandOnlyRewardedVideoListener rewardedListener;
    private static ISDemandOnlyInterstitialListener interstitialListener;
    private static LevelPlayRewardedVideoListener levelPlayRewardedListener;
    private static boolean levelPlayRewardedAvailable;

    private IronSource() {
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static IronSourceError loadFailure(String instanceId) {
        boolean fills = instanceId != null && !instanceId.trim().isEmpty() && !instanceId.equals("unknown");
        return fills ? null : new IronSourceError(IronSourceError.ERROR_NO_FILL, "No ads to show");
    }

    public static void initISDemandOnly(Context context, String appKey, InitializationListener listener) {
        post(listener::onInitializationComplete);
    }

    public static void init(Context context, String appKey, InitializationListener listener) {
        post(() -> {
            listener.onInitializationComplete();
            loadLevelPlayRewardedVideo();
        });
    }

    /**
     * A fixed token built from the package name's hash, not bidding data gathered by the SDK.
     */
    public static String getISDemandOnlyBiddingData(Context context) {
        return context == null ? null : "is-token-" + Integer.toHexString(context.getPackageName().hashCode());
    }

    /**
     * Ignored here, unlike IronSource, which passes the consent on to ad networks.
     */
    public static void setConsent(boolean consent) {
    }

    public static void setMetaData(String key, String value) {
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        rewardedListener = listener;
    }

    public static void loadISDemandOnlyRewardedVideo(Activity activity, String instanceId) {
        IronSourceError error = loadFailure(instanceId);
        post(() -> {
            if (error == null) loadedRewarded.add(instanceId);
            if (rewardedListener == null) return;
            if (error == null) rewardedListener.onRewardedVideoAdLoadSuccess(instanceId);
            else rewardedListener.onRewardedVideoAdLoadFailed(instanceId, error);
        });
    }

    public static void loadISDemandOnlyRewardedVideoWithAdm(Activity activity, String instanceId, String adm) {
        loadISDemandOnlyRewardedVideo(activity, adm == null || adm.trim().isEmpty() ? "" : instanceId);
    }

    public static void showISDemandOnlyRewardedVideo(String instanceId) {
        boolean loaded = loadedRewarded.remove(instanceId);
        post(() -> {
            if (rewardedListener == null) return;
            if (!loaded) {
                rewardedListener.onRewardedVideoAdShowFailed(instanceId, new IronSourceError(IronSourceError.ERROR_SHOW_FAILED, "no ad loaded"));
                return;
            }
            rewardedListener.onRewardedVideoAdOpened(instanceId);
            rewardedListener.onRewardedVideoAdRewarded(instanceId);
            rewardedListener.onRewardedVideoAdClosed(instanceId);
        });
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return loadedRewarded.contains(instanceId);
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadISDemandOnlyInterstitial(Activity activity, String instanceId) {
        IronSourceError error = loadFailure(instanceId);
        post(() -> {
            if (error == null) loadedInterstitials.add(instanceId);
            if (interstitialListener == null) return;
            if (error == null) interstitialListener.onInterstitialAdReady(instanceId);
            else interstitialListener.onInterstitialAdLoadFailed(instanceId, error);
        });
    }

    public static void loadISDemandOnlyInterstitialWithAdm(Activity activity, String instanceId, String adm) {
        loadISDemandOnlyInterstitial(activity, adm == null || adm.trim().isEmpty() ? "" : instanceId);
    }

    public static void showISDemandOnlyInterstitial(String instanceId) {
        boolean loaded = loadedInterstitials.remove(instanceId);
        post(() -> {
            if (interstitialListener == null) return;
            if (!loaded) {
                interstitialListener.onInterstitialAdShowFailed(instanceId, new IronSourceError(IronSourceError.ERROR_SHOW_FAILED, "no ad loaded"));
                return;
            }
            interstitialListener.onInterstitialAdOpened(instanceId);
            interstitialListener.onInterstitialAdClosed(instanceId);
        });
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return loadedInterstitials.contains(instanceId);
    }

    /**
     * The size is ignored and the layout never holds an ad view.
     */
    public static ISDemandOnlyBannerLayout createBannerForDemandOnly(Activity activity, ISBannerSize size) {
        return new ISDemandOnlyBannerLayout(activity);
    }

    public static void loadISDemandOnlyBanner(Activity activity, ISDemandOnlyBannerLayout layout, String instanceId) {
        IronSourceError error = loadFailure(instanceId);
        post(() -> {
            if (layout.listener == null) return;
            if (error != null) {
                layout.listener.onBannerAdLoadFailed(instanceId, error);
                return;
            }
            layout.loadedInstanceId = instanceId;
            layout.listener.onBannerAdLoaded(instanceId);
            if (layout.isAttachedToWindow()) layout.listener.onBannerAdShown(instanceId);
        });
    }

    public static void loadISDemandOnlyBannerWithAdm(Activity activity, ISDemandOnlyBannerLayout layout, String instanceId, String adm) {
        loadISDemandOnlyBanner(activity, layout, adm == null || adm.trim().isEmpty() ? "" : instanceId);
    }

    /**
     * Does nothing, unlike IronSource, which destroys the banner; the layout keeps its loaded id
     * and still reports shown on a later attach.
     */
    public static void destroyISDemandOnlyBanner(String instanceId) {
    }

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
        levelPlayRewardedListener = listener;
        if (levelPlayRewardedAvailable) post(() -> listener.onAdAvailable(new AdInfo("ironSource")));
    }

    private static void loadLevelPlayRewardedVideo() {
        post(() -> {
            levelPlayRewardedAvailable = true;
            if (levelPlayRewardedListener != null) levelPlayRewardedListener.onAdAvailable(new AdInfo("ironSource"));
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return levelPlayRewardedAvailable;
    }

    public static void showRewardedVideo(String placementName) {
        boolean available = levelPlayRewardedAvailable;
        levelPlayRewardedAvailable = false;
        post(() -> {
            LevelPlayRewardedVideoListener listener = levelPlayRewardedListener;
            if (listener == null) return;
            AdInfo adInfo = new AdInfo("ironSource");
            if (!available) {
                listener.onAdShowFailed(new IronSourceError(IronSourceError.ERROR_SHOW_FAILED, "no ad available"), adInfo);
                return;
            }
            listener.onAdUnavailable();
            listener.onAdOpened(adInfo);
            // A fixed revenue of 0.01 on every show, not the revenue the SDK reports.
            listener.onAdImpression(new ImpressionData(0.01));
            listener.onAdRewarded(new Placement(placementName == null ? "DefaultRewardedVideo" : placementName), adInfo);
            listener.onAdClosed(adInfo);
            loadLevelPlayRewardedVideo();
        });
    }

    public static void setNetworkData(String networkKey, org.json.JSONObject networkData) {
    }

    /**
     * Does nothing here; the real SDK opens its integration test suite.
     */
    public static void launchTestSuite(Context context) {
    }
}
