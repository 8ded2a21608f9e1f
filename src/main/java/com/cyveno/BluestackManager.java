package com.cyveno;

import android.util.Log;

import androidx.annotation.NonNull;

import com.azerion.bluestack.BlueStack;
import com.azerion.bluestack.initialization.AdapterStatus;
import com.azerion.bluestack.initialization.InitializationListener;
import com.azerion.bluestack.initialization.InitializationStatus;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.cyveno.common.ReactNativeModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class BluestackManager extends ReactNativeModule implements InitializationListener, LifecycleEventListener {

    private static final String TAG = "BluestackManager Bridge";

    private static final String CLASS_NAME = "BluestackManager";

    /**
     * Resolved value for success; failures reject with the code SDK_FAILED_TO_INIT.
     */
    private static final int EVENT_INIT_SUCCESS = 1;
    private static final String EVENT_INIT_FAILED = "SDK_FAILED_TO_INIT";

    /**
     * A queue of promises to resolve when the SDK finishes initializing.
     */
    private List<Promise> promiseList = new ArrayList<>();
    /**
     * A boolean that tracks whether the SDK is undergoing initialization.
     * This helps to ensure that the initialization process is not duplicated.
     */
    private boolean isInitInProgress = false;

    BlueStack blueStack = null;

    /**
     * Creates an instance of the {@code BluestackManager} class.
     *
     * @param reactContext The current React Native context.
     */
    public BluestackManager(@NonNull final ReactApplicationContext reactContext) {
        super(reactContext, TAG);
        reactContext.addLifecycleEventListener(this);
    }

    // MARK: - React Native Specific Constants

    /**
     * The NAME of the module for our bridge.
     */
    @Override
    @NonNull
    public String getName() {
        return CLASS_NAME;
    }

    // MARK: - Initialize Blustack SDK

    @Override
    public void initialize() {
        super.initialize();
    }

    /**
     * Initializes the Blustack SDK with a specified app ID.
     * This method is callable from the React Native code.
     *
     * @param appId Your unique Blustack application ID.
     * @param promise A promise that resolves when the SDK is initialized or rejects if an error occurs.
     */
    @ReactMethod
    public void initializeSDK(String appId, boolean debug, Promise promise) {
        // Add the promise to the queue
        promiseList.add(promise);

        // Proceed if initialization is not already in progress
        if (!isInitInProgress) {
            // Only the first call's appId and debug flag take effect while an init is running;
            // later callers just wait on the same result.
            Log.d(TAG, "Native BluestackManager initializeSDK");

            // Set the flag to indicate that initialization is in progress, before the call, since
            // the listener may fire synchronously and reset it
            isInitInProgress = true;

            BlueStack.INSTANCE.setDebugModeEnabled(debug);
            BlueStack.INSTANCE.initialize(getActivity(), appId, this);
        }
    }

    /**
     * Handles the events after the Blustack SDK has been initialized.
     *
     * @param initializationStatus The current status of the Blustack SDK initialization.
     */
    @Override
    public void onInitialized(InitializationStatus initializationStatus) {

        // Reset the flag as the initialization is no longer in progress
        isInitInProgress = false;

        // Check if the adapter status map is empty
        if (initializationStatus.getAdapterStatusMap().isEmpty()) {
            // An empty adapter map always counts as failure.
            String errorMsg = "No Adapters found";
            invokeSdkInitCompleteAction(false, errorMsg);
            return;
        }

        // Try to parse the initialization status and resolve or reject the promise accordingly
        try {
            Map<String, Map<String, Object>> statusObject = new HashMap<>();
            boolean isReady = false;
            String errorMsg = "Adapters are not initialized";
            for (Map.Entry<String, AdapterStatus> item : initializationStatus.getAdapterStatusMap().entrySet()) {
                String key = item.getKey();
                AdapterStatus value = item.getValue();

                String state = value.getState().toString();
                String description = value.getDescription();

                Map<String, Object> adapterStateInfo = new HashMap<>();
                adapterStateInfo.put("name", value.getName());
                adapterStateInfo.put("state", state);
                adapterStateInfo.put("description", description);

                statusObject.put(key, adapterStateInfo);

                //  Since we need at least one ad to work before we finish initializing, we'll
                //  need to track whether or not any of these adapters are ready. Additionally, we're
                //  also going to try and extract the error message provided for the mngPerf adapter.
                if ("READY".equals(state)) {
                    isReady = true;
                } else if ("mngPerf".equals(key)) {
                    errorMsg = description;
                }
            }

            // If any adapter is ready, resolve the promise; otherwise, reject it
            if (isReady) {
                invokeSdkInitCompleteAction(true, "BlueStack is successfully initialized");
            } else {
                invokeSdkInitCompleteAction(false, errorMsg);
            }

            logAdaptersStatus(initializationStatus.getAdapterStatusMap());

        } catch (Exception e) {
            Log.e(TAG, "Error parsing initialization status: " + e.getMessage());
            invokeSdkInitCompleteAction(false, e.getMessage());
        }
    }

    /**
     * Logs the information about the initialization status of each adapter.
     *
     * @param adapterMap The map containing adapter information and their initialization statuses.
     */
    private void logAdaptersStatus(Map<String, AdapterStatus> adapterMap) {
        Log.d(TAG, "BlueStack Adapters Initialization Status: ");
        adapterMap.forEach((adNetworkName, adapterItem) -> Log.d(TAG, " Provider: " + adapterItem.getName() + ", Description: " + adapterItem.getDescription() + ", State: " + adapterItem.getState()));
    }

    /**
     * Executes the action to resolve or reject the pending promises based on
     * the success or failure of the SDK initialization.
     *
     * @param isSuccess Whether the SDK initialization was successful.
     * @param msg Message providing additional context or error information.
     */
    private void invokeSdkInitCompleteAction(boolean isSuccess, String msg) {
        if (isSuccess) {
            Log.d(TAG, "SDK Did Finish Initializing");
            for (Promise promise : promiseList) {
                promise.resolve(EVENT_INIT_SUCCESS);
            }
        } else {
            Log.d(TAG, "SDK Failed to Initialize");
            for (Promise promise : promiseList) {
                promise.reject(EVENT_INIT_FAILED, msg);
            }
        }
        // Every waiting promise is settled exactly once, then the queue is emptied for the next
        // init.
        promiseList.clear();
    }

    // MARK: - Lifecycle Handlers

    @Override
    public void onHostResume() {
        // no-op
    }

    @Override
    public void onHostPause() {
        // no-op
    }

    /**
     * Called after the app (and all of its activities) is destroyed. Drops any pending promises.
     */
    @Override
    public void onHostDestroy() {
        // Pending promises are dropped without being settled, so their JS callers never resolve.
        promiseList.clear();
    }
}
