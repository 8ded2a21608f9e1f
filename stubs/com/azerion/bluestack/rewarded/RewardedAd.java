// Stand-in for the ad SDK's RewardedAd (an ad service, not rebuilt here): an interstitial whose
// display earns one reward, of the kind its placement names.
package com.azerion.bluestack.rewarded;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.azerion.bluestack.interstitial.InterstitialAd;

public class RewardedAd extends InterstitialAd {
    private RewardedAdListener mListener;

    public RewardedAd(@Nullable Activity activity, String placementId) {
        super(activity, placementId);
    }

    public void setRewardedAdListener(RewardedAdListener listener) {
        mListener = listener;
        setInterstitialAdListener(listener);
    }

    @Override
    public void show() {
        boolean ready = isReady();
        super.show();
        if (ready) {
            mListener.onEarnedReward(new Reward(mPlacementId, 1));
        }
    }
}
