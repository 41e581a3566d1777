package com.supersonic.adapters.flurry;

import android.app.Activity;
import android.widget.FrameLayout;

import com.flurry.android.FlurryAdListener;
import com.flurry.android.FlurryAdSize;
import com.flurry.android.FlurryAdType;
import com.flurry.android.FlurryAds;
import com.flurry.android.FlurryAgent;
import com.supersonic.mediationsdk.AbstractAdapter;
import com.supersonic.mediationsdk.config.ConfigValidationResult;
import com.supersonic.mediationsdk.logger.SupersonicLogger;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.InterstitialManagerListener;
import com.supersonic.mediationsdk.sdk.RewardedVideoManagerListener;
import com.supersonic.mediationsdk.utils.RewardedVideoHelper;

import java.util.ArrayList;

/**
 * Rewarded-video-only adapter that bridges Flurry ad callbacks to the mediation listener; all
 * interstitial methods are deliberate no-ops and getMaxISAdsPerIteration returns 0.
 */
class FlurryAdapter extends AbstractAdapter implements FlurryAdListener {

    // indication for the current adapter version
    private final String VERSION = "2.0.1";
    // indication for the core sdk version at this adapter was compiled with
    private final String CORE_SDK_VERSION = "6.3.0";

    /**
     * Tracks availability, the per-session video count and the placement of the last show; reset
     * on each initRewardedVideo.
     */
    private RewardedVideoHelper mRewardedVideoHelper;
    // current instance of the rewarded video manager
    private RewardedVideoManagerListener mRewardedVideoManager;
    /**
     * Replaced on init, onPause and onResume, and set to null by release, so later fetch or
     * display calls use whichever activity was set last.
     */
    private Activity mActivity;
    /**
     * Created on the UI thread inside initRewardedVideo, so it stays null until that runnable has
     * run; a show before then passes null to displayAd.
     */
    private FrameLayout mAdLayout;
    // singleton instance of this adapter
    private static FlurryAdapter mInstance;
    
    // max videos exceeded error reason
    private final String MAX_VIDEOS_LIMIT_ERROR = "Max videos value reached";

    /**
     * Constructor of the adapter
     */
    private FlurryAdapter(String providerName, String providerSettings) {
        // Keeps the provider name and settings given on first creation; later getInstance calls
        // ignore their arguments.
        super(providerName, providerSettings);
        mRewardedVideoHelper = new RewardedVideoHelper();
    }

    /**
     * Singleton function that creates the adapter
     *
     * @param providerName the name of the provider (Flurry)
     * @param providerSettings the provider settings
     * @return a new instance of the adapter if it's the first time this function is called, or an old
     *         instance of the adapter for each consequence call
     */
    public static FlurryAdapter getInstance(String providerName, String providerSettings) {
        // Not synchronized, so two threads calling at once before the first instance exists could
        // each build an adapter.
        if (mInstance == null) {
            mInstance = new FlurryAdapter(providerName, providerSettings);
        }

        return mInstance;
    }

    /**
     * Indication if interstitial ads are supported. Some ad networks support interstitial
     * ads only on native mode, so they can potentially "not be supported".
     *
     * @return true if interstitial ads are supported by this adapter
     */
    @Override
    public boolean isInterstitialReady() {
        // our adapter should return false as we do not support interstitial ads
        return false;
    }

    /**
     * Function that tells the adapter to load Interstitial ads.
     */
    @Override
    public void loadInterstitial() {
        // our adapter should do nothing when receiving load interstitial, as we do not support interstitial ads
    }

    /**
     * Function that tells the adapter to show an Interstitial ad.
     */
    @Override
    public void showInterstitial() {
        // our adapter should do nothing when receiving show interstitial, as we do not support interstitial ads
    }

    /**
     * Function that tells the adapter to show an Interstitial ad for a placement.
     */
    @Override
    public void showInterstitial(String placementName) {
        // our adapter should do nothing when receiving show interstitial, as we do not support interstitial ads
    }

    /**
     * The method is not implemented with this adapter as it does not support interstitial ads.
     * In real adapter the adapter should call listener.onInterstitialInitSuccess/listener.onInterstitialInitFailed
     * according to the process result.
     *
     * @param activity the current activity
     * @param appKey the app-key for the ad network SDK
     * @param userId the user's id for server-to-server callbacks
     */
    @Override
    public void initInterstitial(Activity activity, String appKey, String userId) {
        // our adapter should do nothing when receiving initInterstitial, as we do not support interstitial ads
    }

    /**
     * Set the listener that will notify the Supersonic SDK core about Interstitial events
     *
     * @param listener
     */
    @Override
    public void setInterstitialListener(InterstitialManagerListener listener) {
        // our adapter should do nothing when receiving setInterstitialListener, as we do not support interstitial ads
    }

    /**
     * Indication if rewarded video ads are supported. Some ad networks support rewarded video
     * ads only on native mode, so they can potentially "not be supported".
     *
     * @return true if ad is ready to be show otherwise false
     */
    @Override
    public synchronized boolean isRewardedVideoAvailable() {
       // Reads the cached flag set by the receive and fail callbacks; it does not ask Flurry
       // directly.
       boolean isVideoAvailable = mRewardedVideoHelper.isVideoAvailable();

        log(SupersonicLogger.SupersonicTag.ADAPTER_API,getProviderName() + ":isRewardedVideoAvailable():" + isVideoAvailable, 1);

        return isVideoAvailable;
    }

    /**
     * Function that tells the adapter to show a Rewarded Video ad.
     */
    @Override
    public void showRewardedVideo() {
        // our adapter should do nothing when receiving showRewardedVideo without providing a placement, as we expect a specific placement, and therefore override the showRewardedVideo function instead.
    }

    /**
     * The placement is stored after displayAd, so the reward callback looks it up by this name
     * later.
     */
    @Override
    public void showRewardedVideo(String placementName) {
        log(SupersonicLogger.SupersonicTag.ADAPTER_API,getProviderName() + ":showRewardedVideo(placement:" + placementName +")", 1);
        
        ArrayList<String> optionalParams = new ArrayList<String>();
        optionalParams.add(FlurryConfig.KEY_AD_SPACE);
        // Checks that adSpace is still present in the config before showing, since the show uses
        // it as the Flurry ad space.
        FlurryConfig.getConfigObj().validateOptionalKeys(optionalParams);
        
        FlurryAds.displayAd(mActivity, FlurryConfig.getConfigObj().getAdSpace(), mAdLayout);
        mRewardedVideoHelper.setPlacementName(placementName);
    }

    /**
     * This method is used when working in non-programmatic mode, its called when the controller
     * triggers an iteration.
     *
     * @return The number of ads to load.
     */
    @Override
    public int getMaxRVAdsPerIteration() {
        // Get the configuration value for the max ads per iteration value for the Flurry network
        return FlurryConfig.getConfigObj().getMaxAdsPerIteration();
    }

    /**
     * This method is used when working in non-programmatic mode, its called when the controller
     * triggers an iteration.
     *
     * @return The number of ads to load.
     */
    @Override
    public int getMaxISAdsPerIteration() {
        // Our adapter should return 0 as it does not supports interstitial ads
        return 0;        
    }

    
    /**
     * Set the listener that will notify the Supersonic SDK core about Rewarded Video events
     *
     * @param listener
     */
    @Override
    public void setRewardedVideoListener(RewardedVideoManagerListener listener) {
        // May be null until set and is nulled by release; every callback checks it before
        // notifying.
        mRewardedVideoManager = listener;
    }

    /**
     * The method is called in case the mediation requires to init the rewarded video component of the ad network. if this is the case and
     * the adapter is expecting the method call the adapter should call listener.onRewardedVideoInitSuccess or listener.onRewardedVideoInitFailed
     * according to the process result.
     * @param activity the current activity
     * @param appKey the app-key for the ad network SDK
     * @param userId the user's id for server-to-server callbacks
     */
    @Override
    public void initRewardedVideo(Activity activity, String appKey, String userId) {

        // Reset comes before validation, so even a failed init clears the old count and
        // availability.
        mRewardedVideoHelper.reset();
        
        //initiate config object
        ConfigValidationResult validationResult = validateConfigBeforeInitAndCallInitFailForInvalid(FlurryConfig.getConfigObj(), mRewardedVideoManager);

        // On invalid config the validate call has already reported init failure to the listener,
        // so nothing more is done here.
        if (validationResult.isValid()) {
            //initiate timer   
            startRVTimer(mRewardedVideoManager);

            //Send the network initiation state to internal logger
            log(SupersonicLogger.SupersonicTag.ADAPTER_API,getProviderName() + ":init(userId:" + userId + " , apiKey:" + FlurryConfig.getConfigObj().getApiKey() + " , adSpace:" + FlurryConfig.getConfigObj().getAdSpace() + " , testMode:" + FlurryConfig.getConfigObj().isEnabledTestMode() + ")", 1);

            //Setting the activity object for later use
            mActivity = activity;
            
            //Initiating the mRewardedVideoHelper object with the max videos parameter from the config
            mRewardedVideoHelper.setMaxVideo(FlurryConfig.getConfigObj().getMaxVideos());
            
            // Flurry setup runs on the UI thread
            mActivity.runOnUiThread(new Runnable() {
                // Flurry setup, the init success callback and the first fetch all run in this
                // order on the UI thread; success is reported before any ad is loaded.
                @Override
                public void run() {
                    //The view layout that should be passed to the ad network, in our case the view to close is the full activity so we use a container
                    // the activity and set to the current activity.
                    mAdLayout = new FrameLayout(mActivity);

                    // Get the apiKey param for init
                    FlurryAgent.init(activity, FlurryConfig.getConfigObj().getApiKey());

                    //Set the publisher user id parameter to our farmework user id 
                    FlurryAgent.setUserId(userId);

                    //Setting our adapter as the flurry ad listener
                    FlurryAds.setAdListener(FlurryAdapter.this);

                    // Set the testMode parameter for that session  - recommended to turn OFF in real production
                    FlurryAds.enableTestAds(FlurryConfig.getConfigObj().isEnabledTestMode());

                    //FlurryAdapter is now ready
                    if (mRewardedVideoManager != null) {
                        // The listener is read again here because it may have been cleared by
                        // release before this runnable ran.
                        mRewardedVideoManager.onRewardedVideoInitSuccess(FlurryAdapter.this);
                    }

                    //We try to prefetch an ad in order to make sure we have an ad ready to be showed right when show is called.
                    loadAd();
                 }

            });
        }
    }
    
    /**
     * Fetches the next full-screen ad while the session cap allows it; otherwise it reuses the
     * failure path so availability drops to false and the timer is cancelled.
     */
    private void loadAd () {
        if (mRewardedVideoHelper.canShowVideoInCurrentSession()) {
            FlurryAds.fetchAd(mActivity, FlurryConfig.getConfigObj().getAdSpace(), mAdLayout, FlurryAdSize.FULLSCREEN);
        }
        else { // max videos exceeded
            // Passes a fixed reason string through the same handler Flurry uses for real fetch
            // failures.
            spaceDidFailToReceiveAd(MAX_VIDEOS_LIMIT_ERROR);
        }
    }

    /**
     * Return the core SDK version at the which the adapter was compiled
     *
     * @return the core SDK version
     */
    @Override
    public String getCoreSDKVersion() {
        return CORE_SDK_VERSION;
    }

    /**
     * Return the adapter's version
     *
     * @return the adapter version
     */
    @Override
    public String getVersion(){
        return VERSION;
    }

    // The following section is the Flurry ad listener implementation of this adapter.

    /**
     * onVideoCompleted indicates that the rewarded video ad did Complete.
     *
     * @param s
     */
    @Override
    public void onVideoCompleted(String s) {
        // Notify the rewarded video listener that the video ended and the user should be rewarded
        if (mRewardedVideoManager != null) {
            // The end of the video is reported before the reward, and both happen only while a
            // listener is set.
            mRewardedVideoManager.onVideoEnd(FlurryAdapter.this);

            // Send the required rewarded video object that indicates which placement
            // and award mRewardedVideoData should return to the developer
            Placement rewardedVideoPlacement = mRewardedVideoConfig.getRewardedVideoPlacement(mRewardedVideoHelper.getPlacementName());            
            // Looks up the placement stored by the last showRewardedVideo; if none was shown it
            // looks up a null name.
            mRewardedVideoManager.onRewardedVideoAdRewarded(rewardedVideoPlacement, FlurryAdapter.this);
        }
    }

    /**
     * onAdClicked indicates that a rewarded video ad was click by the user.
     *
     * @param s
     */
    @Override
    public void onAdClicked(String s) {

    }

    /**
     * onAdOpened indicates that the rewarded video window opened
     *
     * @param s
     */
    @Override
    public void onAdOpened(String s) {

        // Try to increase current video count.
        // In case we exceeded max videos also try to change availability immediately
        boolean exceededVideos = mRewardedVideoHelper.increaseCurrentVideo() || mRewardedVideoHelper.setVideoAvailability(false);

        // if rewarded video layer still valid
        if (mRewardedVideoManager != null) {
            // The opened event is always sent; an availability change is sent only when the count
            // or the flag actually changed.
            mRewardedVideoManager.onRewardedVideoAdOpened(this);

            // only in case we exceeded max videos we should notify rewarded video manager on availability change
            if (exceededVideos) {            
                // Sends the current flag, which is false once the limit is hit or availability was
                // turned off on open.
                mRewardedVideoManager.onVideoAvailabilityChanged(mRewardedVideoHelper.isVideoAvailable(), FlurryAdapter.this);
            }
        }
    }

    /**
     * onAdClosed indicates that the rewarded video window was closed
     *
     * @param s
     */
    @Override
    public void onAdClosed(String s) {
        // Notify the rewarded video listener that the screen has been closed
        if (mRewardedVideoManager != null) {
            // After close the next ad is fetched even with no listener, so the cap check runs on
            // every close.
            mRewardedVideoManager.onRewardedVideoAdClosed(FlurryAdapter.this);
        }

        // Load new ad
        loadAd();
    }

    /**
     * onApplicationExit is not handled by this adapter.
     *
     * @param s
     */
    @Override
    public void onApplicationExit(String s) {

    }

    /**
     * To support Long / ext ad networks that require Pause / Resume support
     *
     * @param activity the current activity
     */
    @Override
    public void onPause(Activity activity) {
        // passing onPause info to internal SDK logger
        log(SupersonicLogger.SupersonicTag.ADAPTER_API,getProviderName() + ":onPause()", 1);

        // Setting the activity object for later use
        mActivity = activity;
    }

    /**
     * To support Long / ext ad networks that require Pause / Resume support
     *
     * @param activity the current activity
     */
    @Override
    public void onResume(Activity activity) {
        // passing onResume info to internal SDK logger
        log(SupersonicLogger.SupersonicTag.ADAPTER_API,getProviderName() + ":onResume()", 1);

        // Setting the activity object for later use
        mActivity = activity;
    }

    /**
     * spaceDidFailToReceiveAd will trigger when a load has failed for some reason.
     *
     * @param s
     */
    @Override
    public void spaceDidFailToReceiveAd(String s) {
        // indicate that the provider timer can be stopped
        cancelRVTimer();

        // indicate that load failed - change isReady to false
        if (mRewardedVideoHelper.setVideoAvailability(false) && mRewardedVideoManager != null) {
            // Only notifies when the flag really changed, so repeated failures do not send
            // duplicate false events.
            mRewardedVideoManager.onVideoAvailabilityChanged(mRewardedVideoHelper.isVideoAvailable(), FlurryAdapter.this);
        }
    }

    /**
     * shouldDisplayAd is asked before an ad is displayed; this adapter always allows it.
     *
     * @param s
     * @param flurryAdType
     * @return always true
     */
    @Override
    public boolean shouldDisplayAd(String s, FlurryAdType flurryAdType) {
        // Never vetoes a display, so any ad Flurry offers for the space is shown.
        return true;
    }

    /**
     * spaceDidReceiveAd will trigger on successful load of the video. this method also indicates
     * that the ad is ready to be shown, so we change the appropriate boolean.
     *
     * @param s
     */
    @Override
    public void spaceDidReceiveAd(String s) {
        // indicate that the provider timer can be stopped
        cancelRVTimer();

        // indicate that the rewarded video ad is ready to be shown
        if (mRewardedVideoHelper.setVideoAvailability(true) && mRewardedVideoManager != null) {
            // Notifies only on a false-to-true change; a second receive while already available
            // sends nothing.
            mRewardedVideoManager.onVideoAvailabilityChanged(mRewardedVideoHelper.isVideoAvailable(), FlurryAdapter.this);
        }
    }

    /**
     * onRendered will trigger when ad layout is loaded with the data from the ad fetched
     * successfully.
     *
     * @param s
     */
    @Override
    public void onRendered(String s) {

    }

    /**
     * onRenderFailed will trigger when the rendering of the ad layout with the ad fetched has
     * failed for some reason, so we change the rewarded video manager's boolean to not ready.
     *
     * @param s
     */
    @Override
    public void onRenderFailed(String s) {
        // changing internal log state in rendered onRenderFailed
        log(SupersonicLogger.SupersonicTag.NATIVE, "onRenderFailed(" + s + ")", 0);

        // notify instance boolean of readiness
        if (mRewardedVideoHelper.setVideoAvailability(false) && mRewardedVideoManager != null) {
            // A render failure marks the ad unavailable, just as a fetch failure does, though the
            // timer is not cancelled here.
            mRewardedVideoManager.onVideoAvailabilityChanged(mRewardedVideoHelper.isVideoAvailable(), FlurryAdapter.this);
        }
    }

    /**
     * Releases the adapter's references to the activity, the ad layout and the listener.
     */
    @Override
    public void release(Activity activity) {
        // passing release info to internal SDK logger
        log(SupersonicLogger.SupersonicTag.ADAPTER_API,getProviderName() + ":release()", 1);

        // Nullify all instance members to avoid self reference and drain possible references
        mActivity = null;
        // The singleton keeps living after release; initRewardedVideo must run again to rebuild
        // the layout.
        mAdLayout = null;
        // After this no callback reaches the mediation layer, but the availability state in the
        // helper is kept.
        mRewardedVideoManager = null;
    }

    /**
     * Set the age parameter to the mediation framework
     *
     * @param age the user's age
     */
    @Override
    public void setAge(int age) {
        // Passed straight to Flurry with no range check.
        FlurryAgent.setAge(age);
    }

    /**
     * Set the gender parameter to the mediation framework
     *
     * @param gender male / female / unknown
     */
    @Override
    public void setGender(String gender) {
        // Strings are matched exactly and case-sensitively; any other value, including null,
        // leaves the Flurry gender unchanged.
        if ("male".equals(gender)) {
            FlurryAgent.setGender((byte) 1);
        } else if ("female".equals(gender)) {
            FlurryAgent.setGender((byte) 0);
        } else if ("unknown".equals(gender)) {
            FlurryAgent.setGender((byte) -1);
        }
    }

    /**
     * Segments are a way of configuring different set of networks for different set of users.
     * All you need to provide is a segment name including the relevant network keys for this set of users.
     * Once you have created your segment it will be identified by an ID. The ID needs to be set by the mediation framework
     * @param segmentId number set by the mediation framework
     */
    @Override
    public void setMediationSegment(String segmentId) {
        
    }

}
