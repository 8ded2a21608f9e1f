/*
 * Tells the React Native host what this package provides: three native modules, each built on the
 * application's React context, and one view manager for the banner view. The host registers each
 * module under the name its getName returns.
 */
package com.cyveno;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers the module's native modules and its banner view manager with the React Native host.
 */
public class BluestackPackage implements ReactPackage {
    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        // Arrays.asList gives a fixed-size list, so a new module is added to this argument list
        // rather than appended afterwards.
        return Arrays.asList(
                new BluestackManager(reactContext),
                new BluestackInterstitialAdManager(reactContext),
                new BluestackRewardedAdManager(reactContext));
    }

    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        // The view manager is built without the context; each view it creates is handed a
        // ThemedReactContext at that point instead.
        return Collections.singletonList(new BluestackModuleViewManager());
    }
}
