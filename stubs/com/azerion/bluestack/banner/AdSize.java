// Stand-in for the ad SDK's AdSize (an ad service, not rebuilt here): the banner sizes, in dp; a
// dynamic banner's width, -1, follows its container.
package com.azerion.bluestack.banner;

import com.azerion.bluestack.util.Size;

public final class AdSize extends Size {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    public static final AdSize FULL_BANNER = new AdSize(468, 60);
    public static final AdSize LEADERBOARD = new AdSize(728, 90);
    public static final AdSize DYNAMIC_BANNER = new AdSize(-1, 50);
    public static final AdSize DYNAMIC_LEADERBOARD = new AdSize(-1, 90);

    private AdSize(int width, int height) {
        super(width, height);
    }
}
