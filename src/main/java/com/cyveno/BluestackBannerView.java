/*
 * Hosts a Bluestack banner inside a React Native view and forwards its events to JavaScript. Props
 * set from JS fill in placement, preference, size name and dp dimensions. createAdViewIfCan starts
 * a load once enough of them are present. loadBannerAd drops any existing banner and builds a new
 * one with this view as its listener. The SDK callbacks update the stored size, attach the banner
 * and emit events addressed to the parent view's id. After a load, a per-frame callback keeps
 * measuring and laying out the view until that banner is destroyed or replaced.
 */
package com.cyveno;

import android.graphics.Color;
import android.util.Log;
import android.view.Choreographer;
import android.view.View;
import android.widget.RelativeLayout;

import com.azerion.bluestack.banner.AdSize;
import com.azerion.bluestack.banner.BannerView;
import com.azerion.bluestack.banner.BannerViewListener;
import com.azerion.bluestack.util.Size;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.cyveno.common.BluestackAdsCommon;

/**
 * The Banner is placed within {@code RelativeLayout} to use all space available
 */
public class BluestackBannerView extends RelativeLayout implements LifecycleEventListener, BannerViewListener {

    /**
     * The Banner events
     */
    public enum Events {
        /**
         * The constructor strings are the event names JS receives, since every emit uses toString
         * rather than the enum name.
         */
        EVENT_LOAD_BANNER("onAdLoaded"),
        EVENT_FAIL_TO_LOAD("onAdFailedToLoad"),
        EVENT_REFRESHED_BANNER("onAdRefreshed"),
        EVENT_FAIL_TO_REFRESH("onAdFailedToRefresh"),
        EVENT_AD_CLICKED("onAdClicked"),
        EVENT_AD_LOAD_CALLED("onAdLoadCalled");

        private final String mName;

        Events(final String name) {
            mName = name;
        }

        @Override
        public String toString() {
            return mName;
        }
    }

    private static final String TAG = "BannerView Bridge";

    private final ReactContext mContext;
    private final RCTEventEmitter mEventEmitter;

    private String mAdSize;
    private String mPlacementId;
    private String mPreference;

    /**
     * A value of -1 means unset. onAdLoad overwrites the height and onResize overwrites both
     * values, so these hold the last size reported by the SDK rather than only the props.
     */
    private int mWidthDP = -1;
    private int mHeightDP = -1;

    private boolean mShouldLoadNow;
    private boolean mShouldLoadWhenReady;

    /**
     * This is the current SDK banner, or null when none exists. The frame loop in setupLayout
     * stops as soon as this field no longer points at the banner it was started for.
     */
    private BannerView bannerView;

    private View myAdView;

    public BluestackBannerView(final ThemedReactContext context) {
        super(context);
        mContext = context;
        mContext.addLifecycleEventListener(this);
        mEventEmitter = mContext.getJSModule(RCTEventEmitter.class);
    }

    /**
     * Events are sent to the parent's id, not this view's. If there is no parent, getId on null
     * throws, the exception is swallowed, and the result stays -1.
     */
    private int getParentId() {
        int rntag = -1;
        try{
            View v = (View) this.getParent();
            rntag = v.getId();
        }catch (Exception e){
        }
        return rntag;
    }

    private boolean propsChanged;

    public void setPlacementId(final String placementId) {
        mPlacementId = placementId;
        Log.d(TAG, "setPlacementId : " + mPlacementId);
    }

    public String getPlacementId() {
        return mPlacementId;
    }

    public  void setPreference(final String preference) {
        mPreference = preference;
    }

    public String getPreference() {
        return  mPreference;
    }

    public void setAdSize(final String adSize) {
        Log.d(TAG, "setAdSize: " + adSize);
        mAdSize = adSize;
    }

    public void setWidth(final int widthDP) {
        mWidthDP = widthDP;
    }

    public void setHeight(final int heightDP) {
        mHeightDP = heightDP;
    }

    public void setShouldLoadNow(final boolean shouldLoadNow) {
        mShouldLoadNow = shouldLoadNow;
    }

    public boolean getShouldLoadNow() {
        return mShouldLoadNow;
    }

    public void setShouldLoadWhenReady(final boolean shouldLoadWhenReady) {
        mShouldLoadWhenReady = shouldLoadWhenReady;
    }

    public boolean getShouldLoadWhenReady() {
        return mShouldLoadWhenReady;
    }

    @Override
    public void onHostResume() {
        // no-op
    }

    @Override
    public void onHostPause() {
        // no-op
    }

    @Override
    public void onHostDestroy() {
        Log.d(TAG, "onHostDestroy");
        destroy();
    }

    public void createAdViewIfCan() {
        // For example, width 0 with height 50 passes, while height 0 or an unset width of -1 does
        // not. An existing banner blocks a second load, and the preference string is passed on as
        // the request config.
        if (bannerView == null && mPlacementId != null && mPreference != null && mWidthDP > -1 && mHeightDP > 0) {
            loadBannerAd(mPreference);
        }
    }

    public void setPropsChanged(boolean value) {
        propsChanged = value;
    }

    public boolean getPropsChanged() {
        return propsChanged;
    }

    /**
     * Destroys any current banner and starts a load with a fresh BannerView; the view is only added
     * to the layout later, in onAdLoad.
     */
    public void loadBannerAd(String config) {
        // This is emitted before destroy, so JS is told of every load attempt, including ones that
        // replace a live banner.
        mEventEmitter.receiveEvent(getParentId(), Events.EVENT_AD_LOAD_CALLED.toString(), null);
        // Destroying first removes the old child and nulls the field, which also ends the previous
        // banner's frame loop.
        destroy();

        bannerView = new BannerView(mContext);

        // A null or empty config becomes an empty JSON object before it is turned into request
        // options.
        if (config == null || config.isEmpty()) {
            config = "{}";
        }

        bannerView.setPlacementId(mPlacementId);
        bannerView.startAutoRefresh();
        bannerView.setBannerViewListener(this);
        // getAdSize throws for unknown names, and switching on a null string throws
        // NullPointerException.
        bannerView.setAdSize(getAdSize(mAdSize));

        bannerView.load(BluestackAdsCommon.getRequestOptions(config,mContext));
    }

    /*
    * BANNER LISTENER actions
    * */

    public void onAdLoad(int preferredHeightDP) {
        Log.d(TAG, "Banner did load preferred Height " + preferredHeightDP + "dp");

        // The SDK's preferred height replaces the requested one, so manuallyLayoutChildren sizes
        // the view to it.
        mHeightDP = preferredHeightDP;

        // The field is null here if destroy ran before this callback arrived, and that case is
        // reported to JS as a load failure.
        if (bannerView != null) {
            bannerView.setBackgroundColor(Color.TRANSPARENT);

            addView(bannerView);
            setupLayout(this);

            // Inform the UI Thread that the banner has been loaded.
            WritableMap event = Arguments.createMap();
            // The "size" entry carries only the height, in dp.
            event.putInt("size", preferredHeightDP);
            mEventEmitter.receiveEvent( getParentId(), Events.EVENT_LOAD_BANNER.toString(), event);
        } else {
            Log.e(TAG, "BannerView is null");
           onAdFailToLoad(new Exception("BannerView is not initialized"));
        }
    }

    private void setupLayout(BluestackBannerView view) {
        // Banner is performing some sort of delayed layout, after it is added to the view hierarchy.
        // To account for this the children are laid out manually on every frame, until this banner
        // is destroyed or replaced.
        final BannerView loadedBanner = view.bannerView;
        Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                if (view.bannerView != loadedBanner) {
                    return;
                }
                // Measuring and laying out runs first, and listeners are then told of the new
                // global layout. Reposting schedules the same callback for the next frame.
                manuallyLayoutChildren(view);
                view.getViewTreeObserver().dispatchOnGlobalLayout();
                Choreographer.getInstance().postFrameCallback(this);
            }
        });
    }

    public void manuallyLayoutChildren(BluestackBannerView view)
    {
        // The stored dp sizes are converted to pixels. The EXACTLY specs force that size whatever
        // the parent offers, and the layout is pinned at the origin.
        int width = BluestackModuleViewManager.dpToPx(view.getAdWidth(), view.getContext());
        int height = BluestackModuleViewManager.dpToPx(view.getAdHeight(), view.getContext());

        view.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        );
        view.layout(0, 0, width, height);
    }

    public void onAdFailToLoad(Exception error) {
        WritableMap event = Arguments.createMap();
        // The reported code is the exception's hashCode, so it identifies the object rather than
        // an SDK error number.
        Log.e(TAG, "Banner did fail : " + error.getMessage() + " error code = " + error.hashCode());
        event.putString("message",error.getMessage());
        event.putInt("code",error.hashCode());
        mEventEmitter.receiveEvent(getParentId(), Events.EVENT_FAIL_TO_LOAD.toString(), event);
    }

    public void onResize(Size size) {
        Log.d(TAG, "Banner did resize to " + size.getHeight() + "x" + size.getWidth());

        // The new size takes effect on the next frame of the layout loop, and only once a banner
        // has been loaded.
        mHeightDP = size.getHeight();
        mWidthDP = size.getWidth();

    }

    public void onAdRefresh() {
        mEventEmitter.receiveEvent(getParentId(), Events.EVENT_REFRESHED_BANNER.toString(), null);
    }

    public void onAdFailToRefresh(Exception error) {
        WritableMap event = Arguments.createMap();
        Log.e(TAG, "on refresh failed : " + error.getMessage() + " error code = " + error.hashCode());
        event.putString("message",error.getMessage());
        event.putInt("code",error.hashCode());
        mEventEmitter.receiveEvent(getParentId(), Events.EVENT_FAIL_TO_REFRESH.toString(), event);
    }

    public void onAdClick() {
        mEventEmitter.receiveEvent(getParentId(), Events.EVENT_AD_CLICKED.toString(), null);
    }

    /**
     * This only reloads an existing banner. A first load has to go through createAdViewIfCan or
     * loadBannerAd.
     */
    public void create(String config) {
        if (bannerView != null) {
            loadBannerAd(config);
        }
    }

    public void destroy() {
        Log.d(TAG, "destroy banner");
        if (bannerView != null) {
            // The child is removed before the SDK banner is destroyed. Clearing the field lets
            // createAdViewIfCan load again and stops the frame loop.
            removeAllViews();
            bannerView.destroy();
            bannerView = null;
        }
    }

    /**
     * True restarts auto-refresh and false stops it; both do nothing when no banner exists.
     */
    public void refresh(boolean value) {
        if (bannerView != null) {
            if (value) {
                bannerView.startAutoRefresh();
            } else {
                bannerView.stopAutoRefresh();
            }
        }
    }

    public int getAdWidth() {
        return mWidthDP;
    }

    public int getAdHeight() {
        return mHeightDP;
    }

    private AdSize getAdSize(String size) {
        // This maps the size names from JS to SDK size constants, and any other name throws
        // IllegalArgumentException.
        switch (size) {
            case "standard":
                return AdSize.BANNER;
            case "large":
                return AdSize.LARGE_BANNER;
            case "mediumRectangle":
                return AdSize.MEDIUM_RECTANGLE;
            case "full":
                return AdSize.FULL_BANNER;
            case "leaderboard":
                return AdSize.LEADERBOARD;
            case "dynamic":
                return AdSize.DYNAMIC_BANNER;
            case "dynamicLeaderboard":
                return AdSize.DYNAMIC_LEADERBOARD;
            default:
                throw new IllegalArgumentException("Invalid size: " + size);
        }
    }
}
