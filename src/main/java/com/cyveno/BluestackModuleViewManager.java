package com.cyveno;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.Choreographer;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.annotations.ReactPropGroup;

import java.util.Map;

/**
 * Exposes the banner to JS as a FrameLayout container whose only child, at index 0, is the
 * BluestackBannerView; every prop and command reaches the banner through that child.
 */
public class BluestackModuleViewManager extends SimpleViewManager<FrameLayout> {
    private static final String TAG = "BluestackModuleViewManager Bridge";
    private static final String REACT_CLASS = "BluestackModuleView";

    // for dispatchCommand JS call
    public final int COMMAND_CREATE_ID = 1;
    public final String COMMAND_CREATE_NAME = "create";
    public final int COMMAND_DESTROY_ID = 2;
    public final String COMMAND_DESTROY_NAME = "destroy";
    public final int COMMAND_REFRESH_ID = 3;
    public final String COMMAND_REFRESH_NAME = "refresh";

    // helper function to get the BluestackBannerView from a FrameLayout
    private BluestackBannerView getBannerView(FrameLayout view) {
        // Relies on createViewInstance having added the banner as child 0; a different first child
        // would throw ClassCastException, no child yields null.
        return (BluestackBannerView) view.getChildAt(0);
    }

    // pass the placementId prop to the view
    @ReactProp(name = "placementId")
    public void setPlacementId(FrameLayout view, String placementId) {
        getBannerView(view).setPlacementId(placementId);
        // Marks the banner dirty so onAfterUpdateTransaction can decide whether to create the ad
        // after this batch of props.
        getBannerView(view).setPropsChanged(true);
    }

    // pass the preference prop to the view for loading ad request
    @ReactProp(name = "preference")
    public void setPreference(FrameLayout view, String preference) {
        getBannerView(view).setPreference(preference);
        getBannerView(view).setPropsChanged(true);
    }

    // pass the adSize prop to the view for loading ad request
    @ReactProp(name = "adSize")
    public void setAdSize(FrameLayout view, String adSize) {
        getBannerView(view).setAdSize(adSize);
        getBannerView(view).setPropsChanged(true);
    }

    // gets width and height from the style
    @ReactPropGroup(names = {"width", "height"}, customType = "Style")
    public void setStyle(FrameLayout view, int index, Integer value) {
        // Index follows the order of names in the annotation: 0 is width, 1 is height, both in dp
        // as given in the JS style.
        if (index == 0) {
            Log.d(TAG, "setStyle Width DP: " + value);
            getBannerView(view).setWidth(value);
            getBannerView(view).setPropsChanged(true);
        }
        if(index == 1) {
            Log.d(TAG, "setStyle Height DP: " + value);
            getBannerView(view).setHeight(value);
            getBannerView(view).setPropsChanged(true);
        }
    }

    // check when should load banner ad
    @ReactProp(name = "shouldLoadNow")
    public void setShouldLoadNow(FrameLayout view, boolean shouldLoadNow) {
        // Unlike the other props, this one does not mark the banner dirty; it only takes effect
        // when some update batch reaches onAfterUpdateTransaction.
        getBannerView(view).setShouldLoadNow(shouldLoadNow);
    }

    // should load banner if props set for placementId, preference, adSize, width, height
    @ReactProp(name = "shouldLoadWhenReady")
    public void setShouldLoadWhenReady(FrameLayout view, boolean shouldLoadWhenReady) {
        getBannerView(view).setShouldLoadWhenReady(shouldLoadWhenReady);
        getBannerView(view).setPropsChanged(true);
    }

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    @NonNull
    public FrameLayout createViewInstance(@NonNull ThemedReactContext reactContext) {
        // the banner view is wrapped in a container that React Native manages
        FrameLayout bannerContainer = new FrameLayout(reactContext);
        BluestackBannerView bannerView = new BluestackBannerView(reactContext);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        bannerContainer.addView(bannerView, layoutParams);

        // The container is returned before the frame loop runs, so the first manual layout happens
        // on the next frame.
        setupLayout(bannerView);
        return bannerContainer;
    }

    private void setupLayout(BluestackBannerView view) {
        // React Native's layout does not remeasure native children added outside its control, so
        // the banner is measured and laid out by hand every frame.
        Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                // Ends once onDropViewInstance has taken the banner out of its container.
                if (view.getParent() == null) {
                    return;
                }
                manuallyLayoutChildren(view);
                // Tells global-layout listeners about the size set by the manual measure and
                // layout.
                view.getViewTreeObserver().dispatchOnGlobalLayout();
                // Re-posts itself, so the loop runs for every frame until the view is dropped.
                Choreographer.getInstance().postFrameCallback(this);
            }
        });
    }

    public void manuallyLayoutChildren(BluestackBannerView view) {
        // width (dp) and height (dp) specified by developer in JS
        int width = dpToPx(view.getAdWidth(), view.getContext());
        int height = dpToPx(view.getAdHeight(), view.getContext());

        // measure and lay out the banner view with an exact size
        view.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // Places the banner at the container's top-left, so its size comes only from the JS width
        // and height, not from the container.
        view.layout(0, 0, width, height);
    }

    @Override
    public void onDropViewInstance(@NonNull FrameLayout view) {
        super.onDropViewInstance(view);
        // Releases the banner and ends both frame loops that lay it out.
        getBannerView(view).destroy();
        view.removeAllViews();
    }

    @Override
    @Nullable
    public Map getExportedCustomDirectEventTypeConstants() {
        // Each event name doubles as its JS registration name, so a JS prop must use exactly the
        // enum's string.
        return MapBuilder.of(
                BluestackBannerView.Events.EVENT_LOAD_BANNER.toString(),
                MapBuilder.of("registrationName", BluestackBannerView.Events.EVENT_LOAD_BANNER.toString()),
                BluestackBannerView.Events.EVENT_FAIL_TO_LOAD.toString(),
                MapBuilder.of("registrationName", BluestackBannerView.Events.EVENT_FAIL_TO_LOAD.toString()),
                BluestackBannerView.Events.EVENT_REFRESHED_BANNER.toString(),
                MapBuilder.of("registrationName", BluestackBannerView.Events.EVENT_REFRESHED_BANNER.toString()),
                BluestackBannerView.Events.EVENT_FAIL_TO_REFRESH.toString(),
                MapBuilder.of("registrationName", BluestackBannerView.Events.EVENT_FAIL_TO_REFRESH.toString()),
                BluestackBannerView.Events.EVENT_AD_CLICKED.toString(),
                MapBuilder.of("registrationName", BluestackBannerView.Events.EVENT_AD_CLICKED.toString()),
                BluestackBannerView.Events.EVENT_AD_LOAD_CALLED.toString(),
                MapBuilder.of("registrationName", BluestackBannerView.Events.EVENT_AD_LOAD_CALLED.toString())
        );
    }

    @Override
    @Nullable
    public Map<String, Integer> getCommandsMap() {
        // receiveCommand switches on these names, not on the ids.
        return MapBuilder.of(
                COMMAND_CREATE_NAME, COMMAND_CREATE_ID,
                COMMAND_DESTROY_NAME, COMMAND_DESTROY_ID,
                COMMAND_REFRESH_NAME, COMMAND_REFRESH_ID
        );
    }

    @Override
    public void receiveCommand(@NonNull FrameLayout root, String commandId, @Nullable ReadableArray args) {
        super.receiveCommand(root, commandId, args);
        switch (commandId) {
            case COMMAND_CREATE_NAME:
                // create takes the preference string as args[0] and reloads an existing banner with
                // it; with no args nothing happens.
                if (args != null) {
                    String pref = args.getString(0);
                    getBannerView(root).setPreference(pref);
                    getBannerView(root).create(pref);
                }
                break;
            case COMMAND_DESTROY_NAME:
                getBannerView(root).destroy();
                break;
            case COMMAND_REFRESH_NAME:
                // refresh needs a boolean at args[0]; with no args the call is ignored.
                if(args != null) {
                    boolean state = args.getBoolean(0);
                    getBannerView(root).refresh(state);
                }
                break;
        }
    }

    @Override
    public void onAfterUpdateTransaction(@NonNull FrameLayout root) {
        super.onAfterUpdateTransaction(root);

        boolean shouldLoadNow = getBannerView(root).getShouldLoadNow();
        boolean shouldLoadWhenReady = getBannerView(root).getShouldLoadWhenReady();
        boolean propsChanged = getBannerView(root).getPropsChanged();
        // shouldLoadNow wins and loads on every update batch while it stays true, whether or not
        // props changed.
        if(shouldLoadNow) {
            String preference = getBannerView(root).getPreference();
            getBannerView(root).loadBannerAd(preference);
        } else if (shouldLoadWhenReady && propsChanged) {
            getBannerView(root).createAdViewIfCan();
        }
        // reset propsChanged variable
        getBannerView(root).setPropsChanged(false);
    }

    public static int dpToPx(float dp, Context context){
        // Truncates toward zero, for example 50.6 px becomes 50.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
