package com.cyveno.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The base of the module's native modules: gives them the host's current Activity and contexts,
 * and logs under each subclass's own tag.
 */
public abstract class ReactNativeModule extends ReactContextBaseJavaModule {
    private final String mTag;

    /**
     * The tag is used only for this module's log lines. The name JavaScript sees comes from
     * getName().
     */
    public ReactNativeModule(@NonNull final ReactApplicationContext reactContext, final String tag) {
        super(reactContext);
        mTag = tag;
    }

    @Override
    public void initialize() {
        super.initialize();
        // getName() is the subclass's own. HostTest calls initialize() only after the package has
        // built the module.
        Log.d(mTag, getName() + " initialized");
    }

    /**
     * The host's current Activity; null while no Activity is resumed.
     */
    @Nullable
    protected Activity getActivity() {
        return getCurrentActivity();
    }

    /**
     * Unlike getActivity(), this does not depend on a resumed Activity.
     */
    protected Context getApplicationContext() {
        return getReactApplicationContext().getApplicationContext();
    }

    /**
     * The React context through which events reach JavaScript.
     */
    protected ReactContext getContext() {
        return getReactApplicationContext();
    }
}
