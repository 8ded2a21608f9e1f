// Stand-in for the ad SDK's AdapterStatus (an ad service, not rebuilt here): one ad network's state.
package com.azerion.bluestack.initialization;

public class AdapterStatus {
    public enum State { READY, NOT_READY }

    private final String mName;
    private final State mState;
    private final String mDescription;

    public AdapterStatus(String name, State state, String description) {
        mName = name;
        mState = state;
        mDescription = description;
    }

    public String getName() {
        return mName;
    }

    public State getState() {
        return mState;
    }

    public String getDescription() {
        return mDescription;
    }
}
