// Stand-in for React Native's ReactContext: the host's lifecycle, its current Activity, and the
// JavaScript modules, each of whose calls is recorded as what the JavaScript side receives.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.Nullable;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class ReactContext extends ContextWrapper {
    /** One call that reached the JavaScript side: the module, its method and the arguments. */
    public record JSCall(String module, String method, List<Object> args) {
    }

    private final CopyOnWriteArraySet<LifecycleEventListener> mLifecycleEventListeners = new CopyOnWriteArraySet<>();
    private final List<JSCall> mJSCalls = new ArrayList<>();
    private @Nullable Activity mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        // A listener added while the host is resumed gets no onHostResume here, unlike React
        // Native, which calls it at once.
        mLifecycleEventListeners.add(listener);
    }

    public <T> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    mJSCalls.add(new JSCall(jsInterface.getSimpleName(), method.getName(), Arrays.asList(args)));
                    return null;
                }));
    }

    /** What the JavaScript side has received, in order. */
    public List<JSCall> getJSCalls() {
        return mJSCalls;
    }

    @Nullable
    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void onHostResume(@Nullable Activity activity) {
        mCurrentActivity = activity;
        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostResume();
        }
    }

    public void onHostPause() {
        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostPause();
        }
    }

    public void onHostDestroy() {
        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostDestroy();
        }
        mCurrentActivity = null;
    }
}
