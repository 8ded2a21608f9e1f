/*
 * Drives the banner view only through its view manager, as the host does. A container is created
 * with tag 7, props arrive in batches through updateProperties, and commands arrive through
 * receiveCommand. Assertions read the direct events that JavaScript received, the banner's child
 * count and its laid-out size. Time moves only when the main looper is idled, so the SDK banner's
 * 30 s refresh and the per-frame layout run in a fixed order.
 */
package com.cyveno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The banner view, through its view manager; at xhdpi a dp is two pixels. */
@Config(qualifiers = "xhdpi")
public class BluestackBannerViewTest extends HostTest {
    /**
     * The view manager's root view; the banner view is its first child.
     */
    private FrameLayout container;

    @Before
    public void makeBanner() {
        // 7 is the view tag, and every direct event carries it as its first argument.
        container = viewManager.createView(7, new ThemedReactContext(context, activity));
    }

    private BluestackBannerView banner() {
        return (BluestackBannerView) container.getChildAt(0);
    }

    /** One batch of props, set in the given order. */
    private void update(Object... namesAndValues) {
        Map<String, Object> props = new LinkedHashMap<>();
        // Names and values alternate and are read two at a time, so an odd number of arguments
        // throws at namesAndValues[i + 1].
        for (int i = 0; i < namesAndValues.length; i += 2) {
            props.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        viewManager.updateProperties(container, props);
    }

    private long loadsCalled() {
        // Counts load attempts by their onAdLoadCalled events, whether or not the load then
        // succeeds.
        return viewEvents().stream().filter(event -> event.contains("onAdLoadCalled")).count();
    }

    @Test
    public void bannerLoadsIsLaidOutRefreshesUntilStoppedAndIsDestroyed() {
        // mediumRectangle is 300x250 dp, which at xhdpi is laid out as 600x500 px.
        update("placementId", "banner", "preference", "{}", "adSize", "mediumRectangle", "width", 300, "height", 250,
                "shouldLoadWhenReady", true);
        // One 16 ms frame, the delay HostTest gives each frame callback, lets the banner be laid
        // out before its size is read.
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        assertEquals(600, banner().getWidth());
        assertEquals(500, banner().getHeight());

        // After 30 s the loaded banner's auto refresh fires once and sends onAdRefreshed.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        // refresh with false stops the auto refresh, so the next 30 s bring no second
        // onAdRefreshed.
        viewManager.receiveCommand(container, "refresh", new ReadableArray(false));
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        // destroy takes no arguments; it removes the SDK banner from the banner view, as the child
        // count of 0 below shows.
        viewManager.receiveCommand(container, "destroy", null);

        // onAdLoaded reports the ad's height in dp: 250 for mediumRectangle.
        assertEquals(List.of("[7, onAdLoadCalled, null]", "[7, onAdLoaded, {size=250}]", "[7, onAdRefreshed, null]"), viewEvents());
        assertEquals(0, banner().getChildCount());
    }

    @Test
    public void shouldLoadWhenReadyWaitsForPlacementPreferenceAndBothSizes() {
        // Width is set but height is not, so even with placement, preference and size given,
        // nothing loads yet.
        update("shouldLoadWhenReady", true, "adSize", "standard", "placementId", "banner", "preference", "{}", "width", 320);
        assertEquals(0, loadsCalled());

        update("height", 50);
        // The height completes the props that shouldLoadWhenReady waits for, so exactly one load
        // starts in this batch.
        assertEquals(1, loadsCalled());
        update("width", 300);
        // Changing a size on a banner that has already loaded does not load it again.
        assertEquals(1, loadsCalled());
    }

    @Test
    public void shouldLoadNowLoadsOnEveryUpdateBatch() {
        // shouldLoadNow loads even with an empty placement id, and the SDK banner refuses that
        // load with onAdFailedToLoad.
        update("placementId", "", "adSize", "standard", "shouldLoadNow", true);
        // shouldLoadNow is still set, so this batch, which only changes the placement id, loads
        // again and this time succeeds.
        update("placementId", "banner");

        List<String> events = viewEvents();
        assertEquals(4, events.size());
        // Only the message is fixed, so the error code is matched as any integer.
        assertTrue(events.get(1).matches("\\[7, onAdFailedToLoad, \\{message=The placement id is empty, code=-?\\d+}]"));
        // standard is 320x50 dp, so the loaded height is 50.
        assertEquals(List.of("[7, onAdLoadCalled, null]", "[7, onAdLoaded, {size=50}]"), events.subList(2, 4));
    }

    @Test
    public void createReloadsOnlyAnExistingBanner() {
        // Before any props there is no banner to reload, so create loads nothing.
        viewManager.receiveCommand(container, "create", new ReadableArray("{}"));
        assertEquals(0, loadsCalled());

        update("placementId", "banner", "preference", "{}", "adSize", "standard", "width", 320, "height", 50, "shouldLoadWhenReady", true);
        // create with a new preference replaces the loaded banner and loads the replacement,
        // giving two loads in all.
        viewManager.receiveCommand(container, "create", new ReadableArray("{\"age\": 30}"));
        assertEquals(2, loadsCalled());

        // the replaced banner no longer refreshes
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        // A single refresh in 30 s shows that only the replacing banner still refreshes.
        assertEquals(1, viewEvents().stream().filter(event -> event.contains("onAdRefreshed")).count());
    }

    /** How often the banner is laid out in one frame: once by each frame loop that runs. */
    private int layoutsInOneFrame(BluestackBannerView banner) {
        // A one-element array lets the lambda count, because a captured local must be effectively
        // final.
        int[] layouts = {0};
        ViewTreeObserver.OnGlobalLayoutListener counter = () -> layouts[0]++;
        banner.getViewTreeObserver().addOnGlobalLayoutListener(counter);
        // One frame: each running frame loop lays the banner out once, so the count equals the
        // number of loops.
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        banner.getViewTreeObserver().removeOnGlobalLayoutListener(counter);
        return layouts[0];
    }

    @Test
    public void eachLoadedBannerAddsOneFrameLoopThatEndsWithItAndADroppedViewEndsAll() {
        update("placementId", "banner", "preference", "{}", "adSize", "standard", "width", 320, "height", 50, "shouldLoadWhenReady", true);
        // Two loops with one loaded banner: one runs for the banner view itself and one for the
        // loaded banner.
        assertEquals(2, layoutsInOneFrame(banner()));
        viewManager.receiveCommand(container, "create", new ReadableArray("{}"));
        // Still two loops after create, so the replaced banner's loop ended along with it.
        assertEquals(2, layoutsInOneFrame(banner()));
        viewManager.receiveCommand(container, "destroy", null);
        // Only the banner view's own loop is left once its banner is destroyed.
        assertEquals(1, layoutsInOneFrame(banner()));

        BluestackBannerView dropped = banner();
        // A new preference makes the destroyed banner load again, so dropping the view must also
        // end that new banner and its loop.
        update("preference", "{\"age\": 30}");
        viewManager.onDropViewInstance(container);
        assertEquals(0, dropped.getChildCount());
        assertEquals(0, layoutsInOneFrame(dropped));
    }

    @Test
    public void aDestroyedBannerIsLoadedAnewByTheNextUpdate() {
        update("placementId", "banner", "preference", "{}", "adSize", "standard", "width", 320, "height", 50, "shouldLoadWhenReady", true);
        // destroy clears the loaded banner; the next batch, with shouldLoadWhenReady still set,
        // builds and loads a new one.
        viewManager.receiveCommand(container, "destroy", null);
        update("preference", "{\"age\": 30}");

        // Two loads and one child: the first banner and its replacement.
        assertEquals(2, loadsCalled());
        assertEquals(1, banner().getChildCount());
    }

    @Test(expected = IllegalArgumentException.class)
    public void anUnknownAdSizeThrows() {
        // An adSize that the manager does not know throws IllegalArgumentException while the props
        // are applied.
        update("placementId", "banner", "adSize", "huge", "shouldLoadNow", true);
    }
}
