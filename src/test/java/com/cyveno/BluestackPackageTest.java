/*
 * Checks what the package registers with the host, and what host destroy ends. The first test
 * reads names, command ids and exported event names directly off the modules and the view manager.
 * The second loads both full-screen ads, a banner and a pending SDK init, then destroys the host
 * and inspects what is left.
 */
package com.cyveno;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Test;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class BluestackPackageTest extends HostTest {
    @Test
    public void registersTheThreeModulesAndTheBannerView() {
        assertEquals(Set.of("BluestackManager", "BluestackInterstitialAdManager", "BluestackRewardedAdManager"), modules.keySet());
        assertEquals("BluestackModuleView", viewManager.getName());
        // These ids, 1 to 3, number the commands for JavaScript; the other tests send the same
        // commands by name.
        assertEquals(Map.of("create", 1, "destroy", 2, "refresh", 3), viewManager.getCommandsMap());
        assertEquals(Set.of("onAdLoaded", "onAdFailedToLoad", "onAdRefreshed", "onAdFailedToRefresh", "onAdClicked", "onAdLoadCalled"),
                viewManager.getExportedCustomDirectEventTypeConstants().keySet());
    }

    @Test
    public void hostDestroyEndsTheAdsAndTheBannerAndDropsPendingPromises() {
        BluestackInterstitialAdManager interstitial = (BluestackInterstitialAdManager) modules.get("BluestackInterstitialAdManager");
        BluestackRewardedAdManager rewarded = (BluestackRewardedAdManager) modules.get("BluestackRewardedAdManager");
        interstitial.loadAd("interstitial", false, "{}");
        rewarded.loadAd("rewarded", false, "{}");
        FrameLayout container = viewManager.createView(7, new ThemedReactContext(context, activity));
        // shouldLoadNow loads the banner within this batch, so host destroy has a banner to end.
        viewManager.updateProperties(container, Map.of("placementId", "banner", "adSize", "standard", "shouldLoadNow", true));
        // The SDK answers this init on the main looper, which only runs after host destroy below.
        RecordingPromise pending = new RecordingPromise();
        ((BluestackManager) modules.get("BluestackManager")).initializeSDK("app", false, pending);

        context.onHostDestroy();
        // The queued init answer runs here, after host destroy, and must leave the promise
        // unsettled.
        shadowOf(Looper.getMainLooper()).idle();
        interstitial.displayAd();
        rewarded.displayAd();

        assertEquals(List.of(), pending.results);
        assertEquals(0, ((BluestackBannerView) container.getChildAt(0)).getChildCount());
        // Index 1 is the display's event; index 0 is the load's onAdLoaded.
        assertEquals("Interstitial Ad is not loaded", deviceEvents("InterstitialAdEvent").get(1).get("errorMessage"));
        assertEquals("Rewarded Ad is not loaded", deviceEvents("RewardedAdEvent").get(1).get("errorMessage"));
    }
}
