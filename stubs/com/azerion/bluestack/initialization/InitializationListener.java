// Stand-in for the ad SDK's InitializationListener (an ad service, not rebuilt here).
package com.azerion.bluestack.initialization;

public interface InitializationListener {
    void onInitialized(InitializationStatus initializationStatus);
}
