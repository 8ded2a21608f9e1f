// Stand-in for the ad SDK's BannerViewListener (an ad service, not rebuilt here).
package com.azerion.bluestack.banner;

import com.azerion.bluestack.util.Size;

public interface BannerViewListener {
    void onAdLoad(int preferredHeightDP);

    void onAdFailToLoad(Exception error);

    void onResize(Size size);

    void onAdRefresh();

    void onAdFailToRefresh(Exception error);

    void onAdClick();
}
