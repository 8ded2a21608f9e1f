// Stand-in for React Native's LifecycleEventListener: told of the host's resume, pause and destroy.
package com.facebook.react.bridge;

public interface LifecycleEventListener {
    void onHostResume();

    void onHostPause();

    void onHostDestroy();
}
