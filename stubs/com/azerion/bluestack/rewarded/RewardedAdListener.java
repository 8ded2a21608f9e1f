// Stand-in for the ad SDK's RewardedAdListener (an ad service, not rebuilt here): an interstitial's
// events, and the reward.
package com.azerion.bluestack.rewarded;

import com.azerion.bluestack.interstitial.InterstitialAdListener;

public interface RewardedAdListener extends InterstitialAdListener {
    void onEarnedReward(Reward reward);
}
