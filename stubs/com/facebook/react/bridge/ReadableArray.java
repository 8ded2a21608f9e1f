// Stand-in for React Native's ReadableArray: the arguments that JavaScript passes, with a plain Java list behind it.
package com.facebook.react.bridge;

import java.util.Arrays;
import java.util.List;

public class ReadableArray {
    private final List<Object> mValues;

    public ReadableArray(Object... values) {
        mValues = Arrays.asList(values);
    }

    public String getString(int index) {
        return (String) mValues.get(index);
    }

    public boolean getBoolean(int index) {
        return (Boolean) mValues.get(index);
    }
}
