// Stand-in for the ad SDK's entry point (an ad service, not rebuilt here): its one adapter, mngPerf,
// is refused at once, saying why, for an empty app id; any other app id makes it ready, answered
// on the main looper.
package com.azerion.bluestack;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Nullable;

import com.azerion.bluestack.initialization.AdapterStatus;
import com.azerion.bluestack.initialization.InitializationListener;
import com.azerion.bluestack.initialization.InitializationStatus;

import java.util.HashMap;
import java.util.Map;

public final class BlueStack {
    public static final BlueStack INSTANCE = new BlueStack();

    private static final String TAG = "BlueStack";
    private static final String ADAPTER = "mngPerf";

    private boolean mDebugModeEnabled;

    private BlueStack() {
    }

    public void setDebugModeEnabled(boolean enabled) {
        mDebugModeEnabled = enabled;
    }

    public void initialize(@Nullable Context context, String appId, InitializationListener listener) {
        boolean ready = appId != null && !appId.isEmpty();
        String description = ready ? "Initialized for app " + appId : "The app id is empty";
        if (mDebugModeEnabled) {
            Log.d(TAG, ADAPTER + ": " + description);
        }
        Map<String, AdapterStatus> adapters = new HashMap<>();
        adapters.put(ADAPTER, new AdapterStatus(ADAPTER,
                ready ? AdapterStatus.State.READY : AdapterStatus.State.NOT_READY, description));
        InitializationStatus status = new InitializationStatus(adapters);
        if (ready) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInitialized(status));
        } else {
            listener.onInitialized(status);
        }
    }
}
