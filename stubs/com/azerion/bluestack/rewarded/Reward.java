// Stand-in for the ad SDK's Reward (an ad service, not rebuilt here): what a rewarded ad grants.
package com.azerion.bluestack.rewarded;

public class Reward {
    private final String mType;
    private final double mAmount;

    public Reward(String type, double amount) {
        mType = type;
        mAmount = amount;
    }

    public String getType() {
        return mType;
    }

    public double getAmount() {
        return mAmount;
    }
}
