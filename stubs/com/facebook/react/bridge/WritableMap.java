// Stand-in for React Native's WritableMap: a map sent to JavaScript, with a plain Java map behind it.
package com.facebook.react.bridge;

import java.util.LinkedHashMap;
import java.util.Map;

public class WritableMap {
    private final Map<String, Object> mValues = new LinkedHashMap<>();

    public void putInt(String key, int value) {
        mValues.put(key, value);
    }

    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    public void putDouble(String key, double value) {
        mValues.put(key, value);
    }

    public Map<String, Object> toHashMap() {
        // Gives the backing map itself, unlike React Native's copy.
        return mValues;
    }

    @Override
    public String toString() {
        return mValues.toString();
    }
}
