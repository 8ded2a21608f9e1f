// Stand-in for the ad SDK's InitializationStatus (an ad service, not rebuilt here): each adapter's status by its key.
package com.azerion.bluestack.initialization;

import java.util.Map;

public class InitializationStatus {
    private final Map<String, AdapterStatus> mAdapterStatusMap;

    public InitializationStatus(Map<String, AdapterStatus> adapterStatusMap) {
        mAdapterStatusMap = adapterStatusMap;
    }

    public Map<String, AdapterStatus> getAdapterStatusMap() {
        return mAdapterStatusMap;
    }
}
