/*
 * Checks the interstitial and rewarded modules through the device events each one sends,
 * InterstitialAdEvent and RewardedAdEvent. The order of loadAd and displayAd calls decides the
 * events: a display needs an earlier successful load and spends that ad, and a rewarded display
 * also earns its reward. The events appear without idling the looper.
 */
package com.cyveno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** The interstitial and rewarded ad modules. */
public class FullscreenAdManagersTest extends HostTest {
    @Test
    public void interstitialIsDisplayedOnceLoadedAndUsedUp() {
        BluestackInterstitialAdManager interstitial = (BluestackInterstitialAdManager) modules.get("BluestackInterstitialAdManager");
        // The display before any load gives the not-loaded error.
        interstitial.displayAd();
        interstitial.loadAd("interstitial", false, "{}");
        interstitial.displayAd();
        // A second display after a single load finds the ad spent and reports not loaded again.
        interstitial.displayAd();

        Map<String, Object> notLoaded = Map.of("interstitialEvent", "onAdFailedError", "errorMessage", "Interstitial Ad is not loaded");
        assertEquals(List.of(notLoaded, Map.of("interstitialEvent", "onAdLoaded"), Map.of("interstitialEvent", "onAdDisplayed"), notLoaded),
                deviceEvents("InterstitialAdEvent"));
    }

    @Test
    public void rewardedAdEarnsItsRewardWhenDisplayed() {
        BluestackRewardedAdManager rewarded = (BluestackRewardedAdManager) modules.get("BluestackRewardedAdManager");
        // The placement id, coins, comes back as the reward type, with an amount of 1.0.
        rewarded.loadAd("coins", false, "{}");
        rewarded.displayAd();

        assertEquals(List.of(Map.of("rewardedEvent", "onAdLoaded"), Map.of("rewardedEvent", "onAdDisplayed"),
                Map.of("rewardedEvent", "onRewardEarned", "rewardType", "coins", "rewardAmount", 1.0)),
                deviceEvents("RewardedAdEvent"));
    }

    @Test
    public void anAdIsBuiltForTheCurrentActivityAndTheLatestPlacement() {
        BluestackInterstitialAdManager interstitial = (BluestackInterstitialAdManager) modules.get("BluestackInterstitialAdManager");
        BluestackRewardedAdManager rewarded = (BluestackRewardedAdManager) modules.get("BluestackRewardedAdManager");
        context.onHostDestroy();
        // with no activity, the loads are dropped
        interstitial.loadAd("interstitial", false, "{}");
        rewarded.loadAd("coins", false, "{}");
        context.onHostResume(activity);
        interstitial.loadAd("interstitial", false, "{}");
        rewarded.loadAd("coins", false, "{}");
        // An empty placement id fails to load; each module reports it as onAdFailedError, with the
        // SDK's message in its own format.
        interstitial.loadAd("", false, "{}");
        rewarded.loadAd("", false, "{}");
        // A load for a new placement after the failed one is what the display uses, so the reward
        // is gems.
        rewarded.loadAd("gems", false, "{}");
        rewarded.displayAd();

        List<Map<String, Object>> interstitialEvents = deviceEvents("InterstitialAdEvent");
        List<Map<String, Object>> rewardedEvents = deviceEvents("RewardedAdEvent");
        // Two interstitial events: the load after resume and the empty-placement failure; the
        // loads made with no Activity added none.
        assertEquals(2, interstitialEvents.size());
        assertEquals(Map.of("interstitialEvent", "onAdLoaded"), interstitialEvents.get(0));
        assertEquals("onAdFailedError", interstitialEvents.get(1).get("interstitialEvent"));
        // The error code is matched as any integer; only the message text is fixed.
        assertTrue(interstitialEvents.get(1).get("errorMessage").toString().matches("Interstitial failed to load: error code= -?\\d+ message= The placement id is empty"));
        assertEquals(Map.of("rewardedEvent", "onAdLoaded"), rewardedEvents.get(0));
        assertEquals("onAdFailedError", rewardedEvents.get(1).get("rewardedEvent"));
        assertTrue(rewardedEvents.get(1).get("errorMessage").toString().matches("Rewarded Ad failed to load: error code = -?\\d+, message = The placement id is empty"));
        // Events 2 to 4 come from the gems load and its display.
        assertEquals(List.of(Map.of("rewardedEvent", "onAdLoaded"), Map.of("rewardedEvent", "onAdDisplayed"),
                Map.of("rewardedEvent", "onRewardEarned", "rewardType", "gems", "rewardAmount", 1.0)), rewardedEvents.subList(2, 5));
    }
}
