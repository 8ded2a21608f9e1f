// Stand-in for the ad SDK's InterstitialAdListener (an ad service, not rebuilt here).
package com.azerion.bluestack.interstitial;

public interface InterstitialAdListener {
    void onAdLoaded();

    void onAdFailedToLoad(Exception exception);

    void onAdDismissed();

    void onAdDisplayed();

    void onAdFailedToDisplay(Exception error);

    void onAdClicked();
}
