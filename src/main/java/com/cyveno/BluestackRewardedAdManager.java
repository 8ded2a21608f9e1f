/*
 * Bridges one rewarded ad to JavaScript. loadAd builds or reuses a RewardedAd for a placement and
 * loads it on the UI thread, and displayAd shows it once the SDK reports it ready. The ad's
 * listener callbacks come back to this same object, and each is turned into one event sent through
 * the device event emitter. The rewardedAd and mPlacementId fields are shared by all these calls.
 * onHostDestroy runs from the host lifecycle and also from loadAd when the placement changes; it
 * destroys the ad and clears the field, so a display works only after a later loadAd has finished
 * loading.
 */
package com.cyveno;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.azerion.bluestack.RequestOptions;
import com.azerion.bluestack.rewarded.Reward;
import com.azerion.bluestack.rewarded.RewardedAd;
import com.azerion.bluestack.rewarded.RewardedAdListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.cyveno.common.BluestackAdsCommon;
import com.cyveno.common.ReactNativeModule;

import java.util.Objects;

/**
 * The module is also the RewardedAdListener, and loadAd attaches it to each ad it builds or
 * reuses, so the SDK callbacks below arrive here.
 */
public class BluestackRewardedAdManager extends ReactNativeModule implements LifecycleEventListener, RewardedAdListener {
    private static final String TAG = "RewardedAd Bridge";
    private static final String REACT_CLASS = "BluestackRewardedAdManager";

    // event emitter keys
    private static final String EVENT_LOADED_AD = "onAdLoaded";
    private static final String EVENT_DISAPPEAR_AD = "onAdDismissed";
    private static final String EVENT_DID_SHOWN_AD = "onAdDisplayed";
    private static final String EVENT_AD_CLICKED = "onAdClicked";

    private static final String EVENT_REWARD_EARNED = "onRewardEarned";
    private static final String EVENT_REWARD_TYPE_KEY = "rewardType";
    private static final String EVENT_REWARD_AMOUNT_KEY = "rewardAmount";

    private static final String EVENT_AD_ERROR = "onAdFailedError";
    private static final String EVENT_AD_MESSAGE_ERROR_KEY = "errorMessage";

    /**
     * Every event stores its kind under this key and is emitted under the one name below, so JS
     * tells events apart by that value, for example onAdLoaded or onRewardEarned.
     */
    private static final String EVENT_KEY = "rewardedEvent";

    private static final String EVENT_NAME = "RewardedAdEvent";

    /**
     * Only one ad is held at a time. mPlacementId keeps the placement that ad was built for and is
     * not cleared when the ad is destroyed.
     */
    private RewardedAd rewardedAd;
    private String mPlacementId;
    private RequestOptions mRequestOptions;

    public BluestackRewardedAdManager(ReactApplicationContext reactContext) {
        super(reactContext, TAG);
        // Registered so that onHostDestroy runs when the host is destroyed and releases the ad.
        reactContext.addLifecycleEventListener(this);
    }

    @ReactMethod
    public void loadAd(String placementId, boolean autoDisplay, String jsonPreference) {
        // Options are rebuilt on every call; each load is handed the ad and options of its own
        // call, so a quick second call or onHostDestroy cannot change a load still pending.
        mRequestOptions = BluestackAdsCommon.getRequestOptions(jsonPreference, getApplicationContext());

        try {
            Activity currentActivity = getActivity();
            // Without an activity no ad can be built or loaded, so the call returns with only a
            // log line and JS receives no event.
            if (currentActivity == null) {
                Log.d(TAG, "Load Rewarded attempted but the current Activity was null.");
                return;
            }

            // Built with the current activity; an ad for another placementId is destroyed and
            // built anew.
            if (rewardedAd == null || !Objects.equals(placementId, mPlacementId)) {
                // The old ad is released through the lifecycle hook before it is replaced. For
                // example, loadAd("A") followed by loadAd("B") destroys the A ad, while calling
                // loadAd("A") twice reuses the first ad.
                onHostDestroy();
                rewardedAd = new RewardedAd(currentActivity, placementId);
                mPlacementId = placementId;
            }
            // The listener is set on each call, including when an existing ad is reused.
            rewardedAd.setRewardedAdListener(this);

            // load ads should be executed on ui thread
            final RewardedAd ad = rewardedAd;
            final RequestOptions requestOptions = mRequestOptions;
            currentActivity.runOnUiThread(() -> ad.load(requestOptions));
        } catch (Exception e) {
            // Failures here are only logged, and no error event reaches JS.
            Log.d(TAG, "Load Rewarded failed with exception: " + e.toString());
        }
    }

    @ReactMethod
    public void displayAd() {
        // This covers three cases: no loadAd has run yet, the ad was destroyed, or a load is still
        // pending or has failed. In each case JS gets an onAdFailedError event rather than a
        // silent return.
        if (rewardedAd == null || !rewardedAd.isReady()) {
            WritableMap event = Arguments.createMap();
            event.putString(EVENT_KEY, EVENT_AD_ERROR);
            event.putString(EVENT_AD_MESSAGE_ERROR_KEY, "Rewarded Ad is not loaded");

            sendEvent(getContext(), event);

            return;
        }

        try {
            Activity currentActivity = getActivity();
            if(currentActivity == null) {
                Log.d(TAG, "display Rewarded attempted but the current Activity was null.");
                return;
            }

            // show ads should be executed on ui thread
            currentActivity.runOnUiThread(() -> rewardedAd.show());
        } catch (Exception e) {
            Log.d(TAG, "display Rewarded failed with exception: " + e.toString());
        }
    }

    public void onAdLoaded() {
        WritableMap event = Arguments.createMap();
        event.putString(EVENT_KEY, EVENT_LOADED_AD);

        sendEvent(getContext(), event);
    }

    public void onAdFailedToLoad(Exception rewardedAdError) {
        Log.d(TAG, "RewardedVideoError: " + rewardedAdError.getMessage());
        WritableMap event = Arguments.createMap();
        event.putString(EVENT_KEY, EVENT_AD_ERROR);
        // The number labelled as the error code is the hashCode of the exception object.
        event.putString(EVENT_AD_MESSAGE_ERROR_KEY,
                "Rewarded Ad failed to load: error code = "
                        + rewardedAdError.hashCode()
                        + ", message = "
                        + rewardedAdError.getMessage());

        sendEvent(getContext(), event);
    }

    public void onAdDismissed() {
        WritableMap event = Arguments.createMap();
        event.putString(EVENT_KEY, EVENT_DISAPPEAR_AD);

        sendEvent(getContext(), event);
    }

    public void onAdDisplayed() {
        WritableMap event = Arguments.createMap();
        event.putString(EVENT_KEY, EVENT_DID_SHOWN_AD);

        sendEvent(getContext(), event);
    }

    public void onAdFailedToDisplay(Exception rewardedAdError) {
        Log.d(TAG, "RewardedVideoError: " + rewardedAdError.getMessage());
        WritableMap event = Arguments.createMap();
        event.putString(EVENT_KEY, EVENT_AD_ERROR);
        event.putString(EVENT_AD_MESSAGE_ERROR_KEY,
                "Rewarded Ad failed to display: error code = "
                        + rewardedAdError.hashCode()
                        + ", message = "
                        + rewardedAdError.getMessage());

        sendEvent(getContext(), event);
    }

    public void onEarnedReward(Reward reward) {
        WritableMap event = Arguments.createMap();
        event.putString(EVENT_KEY, EVENT_REWARD_EARNED);
        event.putString(EVENT_REWARD_TYPE_KEY, reward.getType());
        // The reward goes to JS as its type string plus its amount as a double.
        event.putDouble(EVENT_REWARD_AMOUNT_KEY, reward.getAmount());

        sendEvent(getContext(), event);
    }

    public void onAdClicked() {
        WritableMap event = Arguments.createMap();
        event.putString(EVENT_KEY, EVENT_AD_CLICKED);

        sendEvent(getContext(), event);
    }

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public void initialize() { super.initialize(); }

    @Override
    public void onHostResume() {
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostDestroy() {
        // The null check lets loadAd call this even when no ad exists yet. Setting the field to
        // null makes the next loadAd build a new ad.
        if (rewardedAd != null) {
            rewardedAd.destroy();
            rewardedAd = null;
        }
    }

    /**
     * Every event goes out under the single RewardedAdEvent name, so JS subscribes once and reads
     * the kind from the payload.
     */
    private void sendEvent(ReactContext reactContext, @Nullable WritableMap params) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(EVENT_NAME, params);
    }

    @ReactMethod
    public void addListener(String eventName) {
        // required by the JS event emitter; nothing to do here
    }

    @ReactMethod
    public void removeListeners(Integer count) {
        // required by the JS event emitter; nothing to do here
    }
}
