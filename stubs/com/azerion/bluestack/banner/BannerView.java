// Stand-in for the ad SDK's BannerView (an ad service, not rebuilt here): it loads an ad of its size
// for any placement id and fails for an empty one; with auto refresh on, a loaded banner refreshes
// every REFRESH_INTERVAL_MS on the main looper.
package com.azerion.bluestack.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.azerion.bluestack.RequestOptions;

public class BannerView extends View {
    public static final long REFRESH_INTERVAL_MS = 30_000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mPlacementId;
    private AdSize mAdSize;
    private BannerViewListener mListener;
    private boolean mAutoRefresh;
    private boolean mLoaded;
    private final Runnable mRefresh = () -> {
        mListener.onAdRefresh();
        scheduleRefresh();
    };

    public BannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        mPlacementId = placementId;
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void setBannerViewListener(BannerViewListener listener) {
        mListener = listener;
    }

    public void load(RequestOptions requestOptions) {
        mLoaded = mPlacementId != null && !mPlacementId.isEmpty();
        if (!mLoaded) {
            mListener.onAdFailToLoad(new Exception("The placement id is empty"));
            return;
        }
        mListener.onAdLoad(mAdSize.getHeight());
        scheduleRefresh();
    }

    public void startAutoRefresh() {
        mAutoRefresh = true;
        scheduleRefresh();
    }

    public void stopAutoRefresh() {
        mAutoRefresh = false;
        mHandler.removeCallbacks(mRefresh);
    }

    private void scheduleRefresh() {
        mHandler.removeCallbacks(mRefresh);
        if (mAutoRefresh && mLoaded) {
            mHandler.postDelayed(mRefresh, REFRESH_INTERVAL_MS);
        }
    }

    public void destroy() {
        stopAutoRefresh();
        mLoaded = false;
    }
}
