// Stand-in for React Native's NativeModule: a module that JavaScript reaches by its name.
package com.facebook.react.bridge;

import androidx.annotation.NonNull;

public interface NativeModule {
    @NonNull
    String getName();

    void initialize();
}
