package com.cyveno;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.azerion.bluestack.RequestOptions;
import com.azerion.bluestack.interstitial.InterstitialAd;
import com.azerion.bluestack.interstitial.InterstitialAdListener;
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
 * The {@code BluestackInterstitialAdManager} is part of our React Native bridge. It invokes the
 * methods within the SDK which open the Interstitial ad to the screen.
 */
public class BluestackInterstitialAdManager extends ReactNativeModule implements LifecycleEventListener, InterstitialAdListener {
    private static final String TAG = "InterstitialAd Bridge";

    // MARK: - React Native Specific Constants

    /**
     * The constant which defines the name of the module for our bridge.
     */
    private static final String REACT_CLASS = "BluestackInterstitialAdManager";

    /**
     * The constant which defines the name of the event emitted when an interstitial ad loads.
     */
    private static final String EVENT_LOADED_AD = "onAdLoaded";
    /**
     * The constant which defines the name of the event emitted when an interstitial ad is dismissed.
     */
    private static final String EVENT_DISAPPEAR_AD = "onAdDismissed";

    /**
     * The constant which defines the name of the event emitted when an interstitial ad is shown.
     */
    private static final String EVENT_DID_SHOWN_AD = "onAdDisplayed";

    /**
     * The constant which defines the name of the event emitted when an interstitial ad is clicked.
     */
    private static final String EVENT_AD_CLICKED = "onAdClicked";

    /**
     * The constant which defines the name of the event emitted when an interstitial ad fails to load.
     */
    private static final String EVENT_AD_ERROR = "onAdFailedError";

    /**
     * The constant which defines the key used to pass an error message to the UI thread when an ad
     * fails to load.
     */
    private static final String EVENT_AD_MESSAGE_ERROR_KEY = "errorMessage";

    /**
     * The constant which defines  the key used to communicate the name of an interstitial event
     * with the UI thread.
     */
    private static final String EVENT_KEY = "interstitialEvent";

    /**
     * The constant which defines the event name our bridge will emit.
     */
    private static final String EVENT_NAME = "InterstitialAdEvent";

    // MARK: - SDK Specific Instances and Callbacks

    /**
     * The instance of the {@code InterstitialAd} used by this class.
     */
    private InterstitialAd interstitialAd;


    /**
     * The placementId that {@code #interstitialAd} was built for.
     */
    private String mPlacementId;

    /**
     * The request options of the latest load.
     */
    private RequestOptions mRequestOptions;

    /**
     * Creates an instance of the {@code BluestackInterstitialAdManager} class.
     *
     * @param reactContext The current React Native context.
     */
    public BluestackInterstitialAdManager(@NonNull final ReactApplicationContext reactContext) {
        super(reactContext, TAG);

        reactContext.addLifecycleEventListener(this);
    }

    // MARK: - React Native Module
    /**
     * Creates the {@code #interstitialAd} if it doesn't exist yet or is for another placementId,
     * and loads it.
     */
    @ReactMethod
    public void loadAd(String placementId, boolean autoDisplay, String requestOptions) {
        // Request options are rebuilt on every call, so each load uses the options from its own
        // call.
        mRequestOptions = BluestackAdsCommon.getRequestOptions(requestOptions,getApplicationContext());

        try {
            //  getCurrentActivity() should never _really_ be null here. In the highly odd circumstance
            //  in which it is, we're dropping the ad load quietly.
            final @Nullable Activity activity = getActivity();

            if (activity == null) {
                Log.d(TAG, "loadInterstitial attempted but the current Activity was null.");
                return;
            }

            // The ad is built with the current Activity; an ad for another placementId is
            // destroyed and built anew.
            if (interstitialAd == null || !Objects.equals(placementId, mPlacementId)) {
                onHostDestroy();
                interstitialAd = new InterstitialAd(activity, placementId);
                mPlacementId = placementId;
            }
            interstitialAd.setInterstitialAdListener(this);

            // The SDK load is posted to the UI thread, with the ad and options of this call;
            // failures come back through onAdFailedToLoad, not this catch block.
            final InterstitialAd ad = interstitialAd;
            final RequestOptions options = mRequestOptions;
            activity.runOnUiThread(() -> {ad.load(options);});

        } catch (final Exception exception) {
            Log.d(TAG, "loadInterstitial failed with exception: " + exception.toString());
        }
    }

    /**
     * Attempts to show a loaded interstitial ad.
     */
    @ReactMethod
    public void displayAd() {
        // A missing or not-ready ad is reported to JavaScript as an error event instead of being
        // shown.
        if (interstitialAd == null || !interstitialAd.isReady()) {
            final @NonNull WritableMap params = Arguments.createMap();

            params.putString(BluestackInterstitialAdManager.EVENT_KEY, BluestackInterstitialAdManager.EVENT_AD_ERROR);
            params.putString(BluestackInterstitialAdManager.EVENT_AD_MESSAGE_ERROR_KEY, "Interstitial Ad is not loaded");

            // Every listener callback sends the same InterstitialAdEvent; JavaScript tells them
            // apart by the interstitialEvent key.
            this.sendEvent(this.getContext(), params);
            return;
        }

        try {
            //  getCurrentActivity() should never _really_ be null here. In the highly odd circumstance
            //  in which it is, we're dropping the ad display quietly.
            final @Nullable Activity activity = getActivity();

            if (activity == null) {
                Log.d(TAG, "displayInterstitial attempted but the current Activity was null.");
                return;
            }

            activity.runOnUiThread(() -> {interstitialAd.show();});
        } catch (final Exception exception) {
            Log.d(TAG, "displayInterstitial failed with exception: " + exception.toString());
        }
    }

    // MARK: - InterstitialAdListener

    /**
     * Invoked when the interstitial has loaded.
     */
    @Override
    public void onAdLoaded() {
        final @NonNull WritableMap params = Arguments.createMap();

        params.putString(BluestackInterstitialAdManager.EVENT_KEY, BluestackInterstitialAdManager.EVENT_LOADED_AD);

        this.sendEvent(this.getContext(), params);
    }

    /**
     * Invoked when the interstitial has failed to load.
     *
     * @param exception    The exception that describes the error.
     */
    @Override
    public void onAdFailedToLoad(final @NonNull Exception exception) {
        Log.d(TAG, "interstitialDidFail: " + exception.getMessage());
        final @NonNull WritableMap params = Arguments.createMap();

        params.putString(BluestackInterstitialAdManager.EVENT_KEY, BluestackInterstitialAdManager.EVENT_AD_ERROR);
        // Load and display failures share the same error event name and differ only in the message
        // text.
        params.putString(BluestackInterstitialAdManager.EVENT_AD_MESSAGE_ERROR_KEY, "Interstitial failed to load: error code= " + exception.hashCode() + " message= " + exception.getMessage());

        this.sendEvent(this.getContext(), params);
    }

    @Override
    public void onAdDismissed() {
        final @NonNull WritableMap params = Arguments.createMap();

        params.putString(BluestackInterstitialAdManager.EVENT_KEY, BluestackInterstitialAdManager.EVENT_DISAPPEAR_AD);

        this.sendEvent(this.getContext(), params);
    }

    @Override
    public void onAdDisplayed() {
        final @NonNull WritableMap params = Arguments.createMap();
        params.putString(BluestackInterstitialAdManager.EVENT_KEY, BluestackInterstitialAdManager.EVENT_DID_SHOWN_AD);

        this.sendEvent(this.getContext(), params);
    }

    @Override
    public void onAdFailedToDisplay(Exception error) {
        Log.d(TAG, "interstitialDidFail: " + error.getMessage());
        final @NonNull WritableMap params = Arguments.createMap();

        params.putString(BluestackInterstitialAdManager.EVENT_KEY, BluestackInterstitialAdManager.EVENT_AD_ERROR);
        params.putString(BluestackInterstitialAdManager.EVENT_AD_MESSAGE_ERROR_KEY, "Interstitial failed to display: error code= " + error.hashCode() + " message= " + error.getMessage());

        this.sendEvent(this.getContext(), params);
    }

    @Override
    public void onAdClicked() {
        final @NonNull WritableMap params = Arguments.createMap();

        params.putString(BluestackInterstitialAdManager.EVENT_KEY, BluestackInterstitialAdManager.EVENT_AD_CLICKED);

        this.sendEvent(this.getContext(), params);
    }

    // MARK: - ReactNativeModule

    @Override
    @NonNull
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public void initialize() {
        super.initialize();
    }

    // MARK: - LifecycleEventListener

    @Override
    public void onHostResume() {
        // no-op
    }

    @Override
    public void onHostPause() {
        // no-op
    }

    /**
     * Called after the app (and all of it's activities) is destroyed. Releases the interstitial ad.
     */
    @Override
    public void onHostDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            // Cleared so the next loadAd builds a new ad, with the new Activity and placementId.
            interstitialAd = null;
        }
    }

    // MARK: - React Native Event Emitter

    /**
     * Sends an event from our bridge which contains the provided event parameters.
     *
     * @param reactContext The current React Native context.
     * @param params       The parameters that accompany the event.
     */
    private void sendEvent(final @NonNull ReactContext reactContext, final @Nullable WritableMap params) {
        // All events use the global device emitter, not a view target, so every JS subscriber
        // receives them.
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(BluestackInterstitialAdManager.EVENT_NAME, params);
    }

    /**
     * The following two methods are used with React Natives' Event Emitter.
     */

    @ReactMethod
    public void addListener(String eventName) {
        // Set up any upstream listeners or background tasks as necessary
    }

    /**
     * Required for NativeEventEmitter on the JS side; these are no-ops because events are always
     * emitted.
     */
    @ReactMethod
    public void removeListeners(Integer count) {
        // Remove upstream listeners, stop unnecessary background tasks
    }
}
