// Stand-in for the ad SDK's InterstitialAd (an ad service, not rebuilt here): it loads for any
// placement id and fails for an empty one or with no activity; showing a loaded ad displays it and
// uses it up.
package com.azerion.bluestack.interstitial;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.azerion.bluestack.RequestOptions;

public class InterstitialAd {
    protected final String mPlacementId;
    private final Activity mActivity;
    private InterstitialAdListener mListener;
    private boolean mReady;

    public InterstitialAd(@Nullable Activity activity, String placementId) {
        mPlacementId = placementId;
        mActivity = activity;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void load(RequestOptions requestOptions) {
        mReady = mActivity != null && mPlacementId != null && !mPlacementId.isEmpty();
        if (mReady) {
            mListener.onAdLoaded();
        } else {
            mListener.onAdFailedToLoad(new Exception(mActivity == null ? "The ad has no activity" : "The placement id is empty"));
        }
    }

    public boolean isReady() {
        return mReady;
    }

    public void show() {
        if (!mReady) {
            mListener.onAdFailedToDisplay(new Exception("The ad is not loaded"));
            return;
        }
        mReady = false;
        mListener.onAdDisplayed();
    }

    public void destroy() {
        mReady = false;
        mListener = null;
    }
}
