// Stand-in for the ad SDK's Size (an ad service, not rebuilt here): a width and height in dp.
package com.azerion.bluestack.util;

public class Size {
    private final int mWidth;
    private final int mHeight;

    public Size(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
